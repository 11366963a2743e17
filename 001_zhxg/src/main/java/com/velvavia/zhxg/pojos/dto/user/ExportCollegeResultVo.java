/*
 * Row model for an Excel export of college award results: easypoi turns each @Excel field into a
 * column with the given header and width, reading values through the getters Lombok @Data
 * generates.
 */
package com.velvavia.zhxg.pojos.dto.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * 导出结果
 */
@Data
public class ExportCollegeResultVo {
    /**
     * Sequence column; the export writes whatever number the caller puts here.
     */
    @Excel(name = "序号", width = 15)
    private Integer number;

    @Excel(name="学院", width = 30)
    private String collegeName;

    @Excel(name = "学号", width = 20)
    private String no;
    @Excel(name = "姓名", width = 25)
    private String name;
    @Excel(name = "年级", width = 15)
    private String grade;

    @Excel(name = "所获奖学金/荣誉称号类别", width = 25)
    private String type;
    @Excel(name = "德育成绩", width = 25)
    private String moralEducationInto;
    @Excel(name = "德育等级", width = 20)
    private String moralEducationIntoLeve;
    @Excel(name = "智育成绩", width = 25)
    private String intellectualAchievement;
    @Excel(name = "智育排名在专业百分比", width = 25)
    private String intellectualAchievementRanking;
}
