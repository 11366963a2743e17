/*
 * Sheet row of a staff member for easypoi, with columns matched by header; 学院/部门 is a single
 * column that holds either kind of organ.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportTeacherVo {
    @Excel(name = "工号", width = 20)
    private String no;
    @Excel(name = "姓名", width = 20)
    private String name;
    /**
     * On import 男 becomes "1", 女 "0" and 未知 "2"; export turns the codes back into text.
     */
    @Excel(name = "性别", width = 10, replace = {"男_1", "女_0", "未知_2"})
    private String sex;
    @Excel(name = "手机号", width = 20)
    private String phone;
    @Excel(name = "身份类型", width = 20)
    private String type;
    @Excel(name = "学院/部门", width = 30)
    private String college;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
