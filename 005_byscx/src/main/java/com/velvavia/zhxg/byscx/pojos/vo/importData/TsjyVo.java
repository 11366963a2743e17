/*
 * Holds one spreadsheet row of library borrowing records for EasyPoi import, with Lombok @Data
 * generating the getters and setters the mapper uses. Columns 0 to 9 are bound by position through
 * fixedIndex, and every value, including the dates, is kept as a raw String.
 */
package com.velvavia.zhxg.byscx.pojos.vo.importData;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class TsjyVo {

    @Excel(name = "姓名", fixedIndex = 0)
    private String userName;
    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;
    @Excel(name = "借还书标记", fixedIndex = 2)
    private String mark;
    @Excel(name = "书名",fixedIndex = 3)
    private String title;
    @Excel(name = "条码", fixedIndex = 4)
    private String barCode;
    @Excel(name = "索引号",fixedIndex = 5)
    private String indexNumber;
    @Excel(name = "借书时间",fixedIndex = 6)
    private String borrowingDate;
    @Excel(name = "还书时间", fixedIndex = 7)
    private String repaidTime;
    @Excel(name = "学期",fixedIndex = 8)
    private String semester;
    @Excel(name = "学年",fixedIndex = 9)
    private String schoolYear;
    /**
     * Has no fixedIndex, so this column is matched by its header name; it holds the reason a row
     * failed.
     */
    @Excel(name = "失败原因")
    private String fail;
}
