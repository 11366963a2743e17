/*
 * Maps name, building name and failure description to three EasyExcel columns, each 25 characters
 * wide and ordered as the fields are declared.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ExportLczVo {

    @ColumnWidth(25)
    @ExcelProperty(value = "姓名")
    private String name;
    @ColumnWidth(25)
    @ExcelProperty(value = "楼栋名称")
    private String floorName;
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
