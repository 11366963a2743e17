package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobTag;

/**
 * Core_job_tag 映射器
 */
public interface CoreJobTagMapper extends BaseMapper<CoreJobTag> {

}
