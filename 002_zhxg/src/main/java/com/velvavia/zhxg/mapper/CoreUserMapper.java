package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;

/**
 * <p>
 * 用户基本信息存储表 Mapper 接口
 * </p>
 *
 */
public interface CoreUserMapper extends BaseMapper<CoreUser> {

}
