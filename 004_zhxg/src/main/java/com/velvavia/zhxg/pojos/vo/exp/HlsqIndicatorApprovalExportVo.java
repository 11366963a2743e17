/*
 * Describes one row of an EasyExcel export of indicator approval records. Each field becomes a
 * column headed by its @ExcelProperty text, and @ColumnWidth sets that column's width. No index is
 * given, so the columns follow the order in which the fields are declared. The picture field is a
 * byte array, which EasyExcel's default converters write as an image in the cell. The score is an
 * Integer and lands as a number, while approvalTime is already formatted text.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class HlsqIndicatorApprovalExportVo {

    /**
     * 标题
     */
    @ExcelProperty("标题")
    @ColumnWidth(30)
    private String title;

    /**
     * 所属学院
     */
    @ExcelProperty("学院")
    @ColumnWidth(20)
    private String college;

    /**
     * 一级指标名称
     */
    @ExcelProperty("一级指标")
    @ColumnWidth(20)
    private String firstIndicatorName;

    /**
     * 二级指标名称
     */
    @ExcelProperty("二级指标")
    @ColumnWidth(20)
    private String secondIndicatorName;

    /**
     * 三级指标名称
     */
    @ExcelProperty("三级指标")
    @ColumnWidth(20)
    private String thirdIndicatorName;

    /**
     * 图片
     */
    @ExcelProperty("图片")
    @ColumnWidth(16)
    private byte[] picture;

    /**
     * 链接串
     */
    @ExcelProperty("链接")
    @ColumnWidth(16)
    private String link;

    /**
     * 申请人
     */
    @ExcelProperty("申请人")
    @ColumnWidth(15)
    private String applyPerson;

    /**
     * 审批状态
     */
    @ExcelProperty("审批状态")
    @ColumnWidth(12)
    private String status;

    /**
     * 赋予的分数
     */
    @ExcelProperty("得分")
    @ColumnWidth(10)
    private Integer score;

    /**
     * 审核人
     */
    @ExcelProperty("审核人")
    @ColumnWidth(15)
    private String approver;

    /**
     * 审核单位
     */
    @ExcelProperty("审核单位")
    @ColumnWidth(20)
    private String approvalUnit;

    /**
     * 审核时间
     */
    @ExcelProperty("审核时间")
    @ColumnWidth(20)
    private String approvalTime;
}
