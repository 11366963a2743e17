/*
 * Sheet row that pairs a student (学号, 姓名, 班级) with a 辅导员 by 工号 and name, plus the 失败原因 column, all
 * matched by header text.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportUserChangeVo {
    @Excel(name = "学号", width = 20)
    private String userNo;
    @Excel(name = "姓名", width = 20)
    private String userName;
    @Excel(name = "班级", width = 30)
    private String className;
    @Excel(name = "辅导员工号", width = 20)
    private String teacherNo;
    @Excel(name = "辅导员姓名", width = 20)
    private String teacherName;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
