package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserResultsLstd;

/**
 * Core_user_results_lstd 映射器
 */
public interface CoreUserResultsLstdMapper extends BaseMapper<CoreUserResultsLstd> {

}
