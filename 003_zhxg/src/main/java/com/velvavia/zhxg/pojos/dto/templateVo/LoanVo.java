/*
 * Binds one spreadsheet row to a bean through easypoi's @Excel annotations, with Lombok's @Data
 * generating the accessors the library calls. Sixteen fields are pinned to column positions 0 to
 * 15, and the last field is matched by its header name alone.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.velvavia.core.pojos.DaoBase;
import lombok.Data;

/**
 * @description: 助学
 **/
@Data
public class LoanVo extends DaoBase {
    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;

    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;

    @Excel(name = "身份证",fixedIndex = 2)
    private String idCard;

    @Excel(name = "学院",fixedIndex = 3)
    private String college;

    @Excel(name = "学年",fixedIndex = 4)
    private String schoolYear;

    @Excel(name = "学期",fixedIndex = 5)
    private String semester;

    /**
     * Amounts are held as Strings, so cell values arrive as text with no numeric conversion or
     * validation in this class.
     */
    @Excel(name = "助学贷款金额",fixedIndex = 6)
    private String zxdkje;

    @Excel(name = "贷款类型",fixedIndex = 7)
    private String dklx;

    @Excel(name = "贷款银行",fixedIndex = 8)
    private String dkyh;

    @Excel(name = "助学贷款时间",fixedIndex = 9)
    private String zxdksj;

    @Excel(name = "扣款总金额",fixedIndex = 10)
    private String kkzje;

    @Excel(name = "扣学费金额",fixedIndex = 11)
    private String kxfje;

    @Excel(name = "扣住宿费金额",fixedIndex = 12)
    private String kzsfje;

    @Excel(name = "退回余款",fixedIndex = 13)
    private String thyk;

    @Excel(name = "退回银行",fixedIndex = 14)
    private String thyh;

    @Excel(name = "退回银行卡号",fixedIndex = 15)
    private String thyhkh;

    /**
     * Without fixedIndex, this field is matched by its header name rather than by position.
     */
    @Excel(name = "失败原因")
    private String fail;
}
