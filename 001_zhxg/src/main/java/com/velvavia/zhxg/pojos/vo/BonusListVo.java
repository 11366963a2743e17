/*
 * One row in a user's scholarship application list, carrying both the year's id and its label.
 */
package com.velvavia.zhxg.pojos.vo;

import java.util.Date;
import lombok.Data;

/**
 * 我的奖学金申请记录
 */
@Data
public class BonusListVo {
    private String id;
    /** 类型：1 国家/政府奖学金，2 学生奖学金，3 十佳大学生 */
    private String type;
    private String name;
    private String yearId;
    private String year;
    private Date date;
}
