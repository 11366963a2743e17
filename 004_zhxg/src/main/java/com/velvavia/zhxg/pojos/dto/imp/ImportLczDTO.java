/*
 * Excel row with 姓名 and 楼栋名称 heads whose fields share their names with DyyzLzcmd.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import lombok.Data;

@Data
public class ImportLczDTO {
    @ExcelProperty("姓名")
    @ColumnWidth(25)
    private String name;
    @ExcelProperty("楼栋名称")
    @ColumnWidth(25)
    private String floorName;
}
