/*
 * Describes one row of an EasyExcel sheet that lists the three-level indicator tree with its
 * scoring rules. Explicit indexes 0 to 6 fix each column's position, so reordering the fields does
 * not move the columns. Every value, including maxScore and score, is a String and is written as
 * text.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class HlsqIndicatorExportVo {


    /**
     * 一级指标
     */
    @ExcelProperty(value = "一级指标",index = 0)
    @ColumnWidth(20)
    private String firstIndicator;
    /**
     * 二级指标
     */

    @ExcelProperty(value = "二级指标",index = 1)
    @ColumnWidth(20)
    private String secondIndicator;
    /**
     * 三级指标
     */

    @ExcelProperty(value = "三级指标",index = 2)
    @ColumnWidth(40)
    private String thirdIndicator;
    /**
     * 指标评分标准
     */

    @ExcelProperty(value = "指标评分标准",index = 3)
    @ColumnWidth(40)
    private String scoringStandards;
    /**
     * 最高分
     */

    @ExcelProperty(value = "最高分",index = 4)
    @ColumnWidth(15)
    private String maxScore;
    /**
     * 指标分数
     */
    @ExcelProperty(value = "指标分数",index = 5)
    @ColumnWidth(16)
    private String score;

    /**
     * 备注
     */
    @ExcelProperty(value = "备注",index = 6)
    @ColumnWidth(40)
    private String remark;
}
