/*
 * Row model for an EasyExcel sheet of 资助情况 entries, with four 25-character String columns and
 * accessors generated by Lombok @Data.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

/**
 * 导出资助情况
 */
@Data
public class ExportZkqkVo {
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
     * The trailing 失败说明 column holds a per-row failure note.
     */
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
