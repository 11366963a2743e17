package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.HlsqIndicator;

/**
 * <p>
 * 和乐社区-活动指标 Mapper 接口
 * </p>
 */
public interface HlsqIndicatorMapper extends BaseMapper<HlsqIndicator> {

}
