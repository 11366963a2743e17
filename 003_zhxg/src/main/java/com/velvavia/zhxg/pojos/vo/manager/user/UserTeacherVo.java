/*
 * Row of a teacher with student counts, also used as an export row. Only 姓名, 工号, 学生人数, 学院, 手机号 and
 * 性别 become columns. dutyCount, gradeCount, jxCount and the ids stay out.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class UserTeacherVo {
    @Excel(name = "姓名", width = 20)
    private String name;
    @Excel(name = "工号", width = 20)
    private String no;
    private String organNo;
    private String userId;
    /**
     * count is a String, so the 学生人数 column is written as text.
     */
    @Excel(name = "学生人数", width = 20)
    private String count;
    private String dutyCount;
    private String gradeCount;
    private String jxCount;
    @Excel(name = "学院", width = 20)
    private String organName;
    private String id;
    private String jobId;
    @Excel(name = "手机号", width = 20)
    private String phone;
    @Excel(name = "性别", width = 20, replace = {"男_1", "女_0", "未知_2"})
    private String sex;
}
