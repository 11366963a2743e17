package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.SgGovernmentBonusPrizeRecord;

/**
 * <p>
 * 政府表彰获奖记录 Mapper 接口
 * </p>
 */
public interface SgGovernmentBonusPrizeRecordMapper extends BaseMapper<SgGovernmentBonusPrizeRecord> {

}
