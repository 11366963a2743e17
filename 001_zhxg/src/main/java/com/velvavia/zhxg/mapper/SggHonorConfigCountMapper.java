package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfigCount;

/**
 * <p>
 * 评比配置名额类型关联表 Mapper 接口
 * </p>
 */
public interface SggHonorConfigCountMapper extends BaseMapper<SggHonorConfigCount> {

}
