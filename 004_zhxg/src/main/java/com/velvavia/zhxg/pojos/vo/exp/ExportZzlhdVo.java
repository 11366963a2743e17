/*
 * EasyExcel row model whose instances each become one row of five text columns, all 25 characters
 * wide; Lombok @Data supplies the getters EasyExcel reads.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ExportZzlhdVo {

    @ExcelProperty("活动名称")
    @ColumnWidth(25)
    private String hdMc;

    @ExcelProperty("地点")
    @ColumnWidth(25)
    private String dd;

    @ExcelProperty("时间")
    @ColumnWidth(25)
    private String sj;

    @ExcelProperty("是否心理咨询")
    @ColumnWidth(25)
    private String isXl;

    /**
     * Last column, carrying the per-row failure explanation text.
     */
    @ExcelProperty("失败说明")
    @ColumnWidth(25)
    private String errorRemark;
}
