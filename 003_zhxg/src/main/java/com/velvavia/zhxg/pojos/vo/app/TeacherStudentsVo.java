/*
 * easypoi export row of a student's details; each @Excel field becomes a column titled by its
 * name, at the given width.
 */
package com.velvavia.zhxg.pojos.vo.app;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/** A row of the PC page's student export, copied from the cached user. */
@Data
public class TeacherStudentsVo {
    @Excel(name = "学号", width = 20)
    private String no;
    @Excel(name = "姓名", width = 20)
    private String name;
    /**
     * replace turns the stored code into text on export, so 1 is written as 男, 0 as 女 and 2 as 未知.
     */
    @Excel(name = "性别", width = 10, replace = {"男_1", "女_0", "未知_2"})
    private String sex;
    @Excel(name = "身份类型", width = 20)
    private String typeName;
    @Excel(name = "年级", width = 10)
    private String grade;
    @Excel(name = "学院", width = 30)
    private String departmentName;
    @Excel(name = "专业", width = 30)
    private String majorName;
    @Excel(name = "班级", width = 30)
    private String className;
    @Excel(name = "电话", width = 20)
    private String phone;
}
