/*
 * Holds one spreadsheet row of a student disciplinary record for an EasyPoi import, with each
 * @Excel field taken from the column whose header matches and the two ignored number fields left
 * unset.
 */
package com.velvavia.zhxg.pojos.dto.imex.im;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

@Data
public class SchoolPunishmentImportExcel {

    @Excel(name = "姓名")
    private String name;

    @Excel(name = "学号")
    private String no;

    @Excel(name = "学院名称")
    private String departmentName;

    @ExcelIgnore
    private String departmentNo;


    @Excel(name = "班级名称")
    private String className;

    @ExcelIgnore
    private String classNo;

    @Excel(name = "年级")
    private String enrollmentYear;

    @Excel(name = "处分文号")
    private String cfwh;

    @Excel(name = "处分类型")
    private String punishmentType;

    @Excel(name = "处分原因")
    private String punishmentReason;

    /**
     * importFormat declares the yyyy-MM-dd date pattern for this column's cells.
     */
    @Excel(name = "处分时间",importFormat = "yyyy-MM-dd")
    private String punishmentTime;

    @Excel(name = "处分撤销时间",importFormat = "yyyy-MM-dd")
    private String revokeTime;

}
