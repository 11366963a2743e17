/*
 * Row model for an EasyExcel export of 评价 entries: each String field becomes one column, 25
 * characters wide, headed by its @ExcelProperty label, and Lombok @Data generates the accessors.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

/**
 * 导出评价
 */
@Data
public class ExportSspjVo {
    @ColumnWidth(25)
    @ExcelProperty(value = "内容")
    private String pjNr;
    @ColumnWidth(25)
    @ExcelProperty(value = "热度")
    private String rd;
    /**
     * The 失败说明 column holds a per-row failure note next to the data columns.
     */
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
