package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorClass;

/**
 * <p>
 * 优秀班级表彰 Mapper 接口
 * </p>
 */
public interface SggHonorClassMapper extends BaseMapper<SggHonorClass> {

}
