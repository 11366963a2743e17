/*
 * Reads one row of a three-level indicator table by column positions 0 to 6.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

@Data
public class ImportHlsqIndicatorDTO {
    @ExcelProperty(index = 0)
    private String firstIndicator;
    @ExcelProperty(index = 1)
    private String secondIndicator;
    @ExcelProperty(index = 2)
    private String thirdIndicator;
    @ExcelProperty(index = 3)
    private String scoringStandards;
    /**
     * Scores are strings, so blank or non-numeric cells pass through unchanged.
     */
    @ExcelProperty(index = 4)
    private String maxScore;
    @ExcelProperty(index = 5)
    private String score;
    @ExcelProperty(index = 6)
    private String remark;
}
