/*
 * Organ leader row for list display and easypoi export; only fields marked @Excel become sheet
 * columns, so the ids, user number, user name and create time are left out.
 */
package com.velvavia.zhxg.pojos.vo.manager.leader;

import java.util.Date;
import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class OrganLeaderVo {
    private String id;
    private String userId;
    private String jobId;
    private String organNo;
    @Excel(name = "组织", width = 20)
    private String organName;
    @Excel(name = "工号", width = 20)
    private String no;
    @Excel(name = "姓名", width = 20)
    private String name;
    private String userNo;
    private String userName;
    @Excel(name = "手机号", width = 20)
    private String phone;
    /**
     * replace writes 1 as 男, 0 as 女 and 2 as 未知.
     */
    @Excel(name = "性别", width = 20, replace = {"男_1", "女_0", "未知_2"})
    private String sex;
    private Date createTime;
}
