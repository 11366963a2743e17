package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dto.BaseObject;

import java.util.HashMap;
import java.util.List;

/**
 * Base_object
 * 基础对象表映射器
 */
public interface BaseObjectMapper extends BaseMapper<BaseObject> {

    /**
     * 查询出一条或多条对象的所有属性信息
     * 根据不同的SQL语句返回不同的数据
     * @param sql 查询语句片段
     * @return 查询SQL结果
     */
    List<HashMap<String, String>> querySelect(String sql, HashMap<String, String> entity);
}
