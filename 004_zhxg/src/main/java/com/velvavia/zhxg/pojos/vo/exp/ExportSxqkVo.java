/*
 * Row model for an EasyExcel sheet of 实习情况 records, one String column per field, each 25
 * characters wide; Lombok @Data generates getters, setters, equals, hashCode and toString.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

/**
 * 导出实习情况
 */
@Data
public class ExportSxqkVo {
    @ColumnWidth(25)
    @ExcelProperty(value = "学号")
    private String xh;
    @ColumnWidth(25)
    @ExcelProperty(value = "姓名")
    private String xm;
    @ColumnWidth(25)
    @ExcelProperty(value = "学院")
    private String xy;
    @ColumnWidth(25)
    @ExcelProperty(value = "专业")
    private String zy;
    @ColumnWidth(25)
    @ExcelProperty(value = "毕业去向")
    private String byqg;
    /**
     * The 失败说明 column is last and carries a per-row failure note after the student data.
     */
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
