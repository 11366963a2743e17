package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserCategory;

/**
 * Core_user_category 映射器
 */
public interface CoreUserCategoryMapper extends BaseMapper<CoreUserCategory> {

}
