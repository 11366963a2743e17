/*
 * Carries one indicator-application row read by EasyExcel, with the picture column captured as
 * cell text.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ImportHlsqIndicatorApplyDTO {
    @ExcelProperty
    private String title;
    @ExcelProperty
    private String college;
    @ExcelProperty
    private String firstIndicatorName;
    @ExcelProperty
    private String secondIndicatorName;
    @ExcelProperty
    private String thirdIndicatorName;
    @ExcelProperty("图片")
    private String pictureColumn;
    @ExcelIgnore
    private byte[] picture;
    @ExcelIgnore
    private List<byte[]> pictures;
    @ExcelProperty
    private String link;
    @ExcelProperty
    private String apply_person;
}
