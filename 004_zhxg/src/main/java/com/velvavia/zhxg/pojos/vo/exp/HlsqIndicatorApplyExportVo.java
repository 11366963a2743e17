/*
 * EasyExcel row model for the indicator-application export, with Lombok @Data accessors. Without
 * index attributes, columns follow field declaration order under single-row headers. The picture
 * column is written as an embedded image, not as text.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

/**
 * 指标申请导出Vo
 */
@Data
public class HlsqIndicatorApplyExportVo {

    @ExcelProperty("标题")
    @ColumnWidth(30)
    private String title;

    @ExcelProperty("学院")
    @ColumnWidth(20)
    private String college;

    @ExcelProperty("一级指标")
    @ColumnWidth(20)
    private String firstIndicatorName;

    @ExcelProperty("二级指标")
    @ColumnWidth(20)
    private String secondIndicatorName;

    @ExcelProperty("三级指标")
    @ColumnWidth(20)
    private String thirdIndicatorName;

    /**
     * EasyExcel's default converter writes byte[] as an image placed in the cell.
     */
    @ExcelProperty("图片")
    @ColumnWidth(16)
    private byte[] picture;

    @ExcelProperty("链接")
    @ColumnWidth(16)
    private String link;

    @ExcelProperty("申请人")
    @ColumnWidth(15)
    private String applyPerson;

    @ExcelProperty("审批状态")
    @ColumnWidth(12)
    private String status;

    /**
     * A null score leaves the cell blank.
     */
    @ExcelProperty("得分")
    @ColumnWidth(10)
    private Integer score;

    @ExcelProperty("审核人")
    @ColumnWidth(15)
    private String approver;

    @ExcelProperty("审核单位")
    @ColumnWidth(20)
    private String approvalUnit;

    /**
     * Kept as String, so the cell shows whatever text the caller puts here, with no date
     * formatting.
     */
    @ExcelProperty("审核时间")
    @ColumnWidth(20)
    private String approvalTime;
}
