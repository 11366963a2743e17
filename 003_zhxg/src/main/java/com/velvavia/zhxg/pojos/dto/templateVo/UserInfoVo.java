/*
 * Row model for a student-information spreadsheet, mapped to columns by header name through
 * EasyPOI's @Excel, with Lombok's @Data supplying accessors; after a row is read, dealData
 * rewrites the household-on-campus yes/no text into a code.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.util.StrUtil;
import lombok.Data;

/**
 * 学生信息
 */
@Data
public class UserInfoVo {
    @Excel(name = "学号")
    private String userNo;
    @Excel(name = "姓名")
    private String userName;
    @Excel(name = "拼音姓名")
    private String pinyinName;
    @Excel(name = "英文姓名")
    private String englishName;
    @Excel(name = "曾用姓名")
    private String oldName;
    @Excel(name = "出生日期")
    private String csrq;
    @Excel(name = "民族")
    private String nationality;
    @Excel(name = "证件号码")
    private String idCard;
    @Excel(name = "证件类型")
    private String certificateType;
    @Excel(name = "政治面貌")
    private String zzmm;
    @Excel(name = "入党时间")
    private String rdsj;
    @Excel(name = "入党转正时间")
    private String rdzzsj;
    /**
     * Holds the raw cell text on import until dealData turns "是" into "1" and "否" into "0".
     */
    @Excel(name = "户口是否在校")
    private String isEffective;
    @Excel(name = "宗教信仰")
    private String religion;
    @Excel(name = "籍贯")
    private String jg;
    @Excel(name = "国籍")
    private String gj;
    @Excel(name = "开户行")
    private String accountBank;
    @Excel(name = "开户银行卡号")
    private String accountCard;
    @Excel(name = "特长爱好")
    private String hobby;
    @Excel(name = "失败原因")
    private String fail;

    /**
     * 处理导入数据
     */
    public void dealData() {
        // StrUtil.equals is null-safe, so a missing cell matches neither branch, and any other
        // text, such as "Y", is left as it was.
        if (StrUtil.equals(getIsEffective(), "否")) {
            setIsEffective("0");
        } else if (StrUtil.equals(getIsEffective(), "是")) {
            setIsEffective("1");
        }
    }

}
