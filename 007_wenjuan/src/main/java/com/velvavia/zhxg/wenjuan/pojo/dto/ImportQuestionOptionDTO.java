/*
 * EasyExcel row for option imports that reads the 选项内容 column into optionValue.
 */
package com.velvavia.zhxg.wenjuan.pojo.dto;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ImportQuestionOptionDTO {

    @ExcelProperty(value = "选项内容")
    private String optionValue;

}
