/*
 * Row model for an EasyExcel sheet of 心理活动预告 records, giving each String field a 25-character
 * column headed by its @ExcelProperty label, with accessors from Lombok @Data.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

/**
 * 导出心理活动预告记录
 */
@Data
public class ExportXlhdygRecordVo {
    @ColumnWidth(25)
    @ExcelProperty(value = "校区")
    private String xq;
    @ColumnWidth(25)
    @ExcelProperty(value = "学院")
    private String xy;
    @ColumnWidth(25)
    @ExcelProperty(value = "时间")
    private String sj;
    @ColumnWidth(25)
    @ExcelProperty(value = "活动名称")
    private String xlhdName;
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
