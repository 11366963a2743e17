package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.HlsqIndicatorApply;

/**
 * <p>
 * 和乐社区-活动指标申请 Mapper 接口
 * </p>
 */
public interface HlsqIndicatorApplyMapper extends BaseMapper<HlsqIndicatorApply> {

}
