/*
 * MyBatis-Plus mapper for BaseObject rows, plus querySelect, which returns each result row as a
 * column-to-string map.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dto.BaseObject;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * MNYBCS 系统基础信息扩展补充表 Mapper 接口
 * </p>
 *
 */
public interface BaseObjectMapper extends BaseMapper<BaseObject> {

    List<HashMap<String, String>> querySelect(String sqlId, HashMap<String, String> Params);
}
