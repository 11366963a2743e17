/*
 * Holds one row of a student-cadre spreadsheet, with EasyPoi's @Excel binding each String field to
 * the column carrying the same header.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class CadreVo {


    @Excel(name = "姓名")
    private String userName;

    @Excel(name = "学号")
    private String userNo;

    @Excel(name = "学年")
    private String schoolYear;

    @Excel(name = "学生干部")
    private String studentCadres;

    @Excel(name = "级别")
    private String level;

    @Excel(name = "绩效")
    private String jx;

    @Excel(name = "学期")
    private String semester;

    /**
     * Column for a failure reason, held as free text like every other field here.
     */
    @Excel(name = "失败原因")

    private String fail;


}
