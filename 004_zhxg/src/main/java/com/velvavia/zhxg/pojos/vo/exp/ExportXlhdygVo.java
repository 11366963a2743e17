/*
 * Row model for an EasyExcel sheet of 心理活动预告 entries: five String columns, each 25 characters
 * wide, with Lombok @Data generating the accessors.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

/**
 * 导出心理活动预告
 */
@Data
public class ExportXlhdygVo {
    @ColumnWidth(25)
    @ExcelProperty(value = "活动名称")
    private String hdMc;
    @ColumnWidth(25)
    @ExcelProperty(value = "地点")
    private String dd;
    @ColumnWidth(25)
    @ExcelProperty(value = "时间")
    private String sj;
    /**
     * isXl is a String, so the 是否心理咨询 column shows whatever text is set rather than a boolean
     * cell.
     */
    @ColumnWidth(25)
    @ExcelProperty(value = "是否心理咨询")
    private String isXl;
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
