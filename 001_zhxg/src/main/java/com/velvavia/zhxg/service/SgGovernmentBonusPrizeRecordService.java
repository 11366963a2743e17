/*
 * Reads one user's non-deleted prize records for one application, identified by prizeId, and
 * converts them to the DTO's PrizeRecord type. SgGovernmentBonusService uses this same type to
 * save the records and to show them.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.SgGovernmentBonusPrizeRecordMapper;
import com.velvavia.zhxg.pojos.dao.SgGovernmentBonusPrizeRecord;
import com.velvavia.zhxg.pojos.dto.government.GovernmentBonusEditDTO;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 国家奖学金获奖记录表
 */
@Service
public class SgGovernmentBonusPrizeRecordService extends ServiceImpl<SgGovernmentBonusPrizeRecordMapper, SgGovernmentBonusPrizeRecord> {

    /**
     * 获取奖项记录
     */
    public List<GovernmentBonusEditDTO.PrizeRecord> getPrizeRecord(String userId, String prizeId) {
        // All three filters are always applied, so a null prizeId or userId produces an SQL
        // comparison with NULL, which matches no rows.
        LambdaQueryWrapper<SgGovernmentBonusPrizeRecord> wrapper = new LambdaQueryWrapper<SgGovernmentBonusPrizeRecord>()
                .eq(SgGovernmentBonusPrizeRecord::getIsDeleted, 0)
                .eq(SgGovernmentBonusPrizeRecord::getPrizeId, prizeId)
                .eq(SgGovernmentBonusPrizeRecord::getUserId, userId);
        // When no rows match, an empty list is returned rather than null.
        return BeanUtil.copyToList(list(wrapper), GovernmentBonusEditDTO.PrizeRecord.class);
    }

}
