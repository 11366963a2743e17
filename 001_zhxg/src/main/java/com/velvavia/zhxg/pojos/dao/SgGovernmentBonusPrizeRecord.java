/*
 * Maps sg_government_bonus_prize_record, where each row is one award listed on a national or
 * government scholarship application and points back to that application by prizeId.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 国家/政府奖学金申请的获奖记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_government_bonus_prize_record")
public class SgGovernmentBonusPrizeRecord extends DaoBase {
    /**
     * Id of the applicant who owns the record.
     */
    private String userId;
    /** 国家/政府奖学金申请 id */
    private String prizeId;
    /** 获奖时间 */
    private String date;
    /** 奖项名称 */
    private String name;
    /** 颁奖单位 */
    private String company;
}
