/*
 * Row model for an EasyExcel sheet of 资助情况 records, giving each String field a 25-character column
 * under its @ExcelProperty header, with accessors generated by Lombok @Data.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

/**
 * 导出资助情况记录
 */
@Data
public class ExportZkqkRecordVo {
    @ColumnWidth(25)
    @ExcelProperty(value = "姓名")
    private String name;
    @ColumnWidth(25)
    @ExcelProperty(value = "学号")
    private String no;
    /**
     * money is a String, so the 金额 column is written as a text cell rather than a numeric one, and
     * any number formatting must happen before the value is set.
     */
    @ColumnWidth(25)
    @ExcelProperty(value = "金额")
    private String money;
    @ColumnWidth(25)
    @ExcelProperty(value = "资质活动名称")
    private String zkqkName;
    @ColumnWidth(25)
    @ExcelProperty(value = "时间")
    private String sj;
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;

}
