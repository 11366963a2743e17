/*
 * Carries the same five student columns as ExportFdyRzVo plus a failure remark, so both classes
 * produce the same sheet layout through EasyExcel.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ExportSqlxUserVo {

    @ColumnWidth(25)
    @ExcelProperty(value = "学号")
    private String no;
    @ColumnWidth(25)
    @ExcelProperty(value = "姓名")
    private String name;
    @ColumnWidth(25)
    @ExcelProperty(value = "学院名称")
    private String collegeName;
    @ColumnWidth(25)
    @ExcelProperty(value = "专业名称")
    private String majorName;
    @ColumnWidth(25)
    @ExcelProperty(value = "班级名称")
    private String className;


    /**
     * Declared last, so the failure remark stays the rightmost column, since column order follows
     * field order here.
     */
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
