/*
 * Holds one row of a student enrolment-record sheet for EasyPOI import and export. Each data field
 * is bound by fixedIndex to a column from 0 to 12, so a sheet must keep that column order. Every
 * value, including the exam score and the date, is kept as plain text.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 学籍模板类
 **/
@EqualsAndHashCode(callSuper = false)
@Data
public class EnrolVo {

    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;

    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;

    @Excel(name = "录取批次",fixedIndex = 2)
    private String enrollBatch;

    @Excel(name = "高考考生号",fixedIndex = 3)
    private String candidateNumber;

    @Excel(name = "录取专业",fixedIndex = 4)
    private String enrollMajor;

    @Excel(name = "录取省份",fixedIndex = 5)
    private String enrollProvince;

    @Excel(name = "入学时间",fixedIndex = 6)
    private String enrolDate;

    @Excel(name = "毕业高中",fixedIndex = 7)
    private String jdcz;

    @Excel(name = "生源地",fixedIndex = 8)
    private String syd;

    @Excel(name = "高中联系人",fixedIndex = 9)
    private String zxContactName;

    @Excel(name = "高中联系人电话",fixedIndex = 10)
    private String zxContactPhone;

    @Excel(name = "户口所在地",fixedIndex = 11)
    private String hkszd;

    @Excel(name = "高考总分",fixedIndex = 12)
    private String gkzf;

    /**
     * Without a fixedIndex, this column is matched by its header name; it holds why a row could
     * not be processed.
     */
    @Excel(name = "失败原因")
    private String fail;


}
