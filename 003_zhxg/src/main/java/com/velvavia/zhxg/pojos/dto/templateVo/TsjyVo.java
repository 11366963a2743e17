/*
 * Row model for a book-borrowing spreadsheet, read and written by EasyPOI through the @Excel
 * annotations, with Lombok's @Data supplying accessors; every field is a String, so dates stay as
 * cell text.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * 图书借阅
 */
@Data
public class TsjyVo {
    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;
    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;
    @Excel(name = "借还书标记",fixedIndex = 2)
    private String mark;
    @Excel(name = "书名",fixedIndex = 3)
    private String title;
    @Excel(name = "条码",fixedIndex = 4)
    private String barCode;
    @Excel(name = "索引号",fixedIndex = 5)
    private String indexNumber;
    @Excel(name = "借书时间",fixedIndex = 6)
    private String borrowingDate;
    @Excel(name = "还书时间",fixedIndex = 7)
    private String repaidTime;
    @Excel(name = "学期",fixedIndex = 8)
    private String semester;
    @Excel(name = "学年",fixedIndex = 9)
    private String schoolYear;
    /**
     * Has no fixedIndex, so unlike the ten columns before it, it is matched by header name rather
     * than position.
     */
    @Excel(name = "失败原因")
    private String fail;

}
