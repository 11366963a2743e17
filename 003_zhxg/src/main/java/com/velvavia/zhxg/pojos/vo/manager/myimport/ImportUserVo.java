/*
 * Sheet row of a student for easypoi: number, name, sex, phone, identity type, 学籍状态, grade and
 * campus, then college, major and class as names, plus 失败原因. Each field is matched by its header
 * text.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportUserVo {
    @Excel(name = "学号", width = 20)
    private String no;
    @Excel(name = "姓名", width = 20)
    private String name;
    /**
     * A cell reading 女 imports as "0", 男 as "1" and 未知 as "2", and export maps the codes back to
     * text.
     */
    @Excel(name = "性别", width = 10, replace = {"男_1", "女_0", "未知_2"})
    private String sex;
    @Excel(name = "手机号", width = 20)
    private String phone;
    @Excel(name = "身份类型", width = 20)
    private String type;
    @Excel(name = "学籍状态", width = 20)
    private String stuStatus;
    @Excel(name = "年级", width = 10)
    private String grade;
    @Excel(name = "校区", width = 20)
    private String campus;
    @Excel(name = "学院", width = 30)
    private String collegeName;
    @Excel(name = "专业", width = 30)
    private String major;
    @Excel(name = "班级", width = 30)
    private String className;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
