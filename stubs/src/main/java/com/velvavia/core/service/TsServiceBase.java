/* Stand-in for the velvavia framework (no registry serves it): the base of a table's service (MyBatis-Plus ServiceImpl). */
package com.velvavia.core.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

public class TsServiceBase<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> {
    /** The first undeleted row whose column holds the value, or null. */
    public T getOneByColumn(String column, Object value) {
        return getOne(new QueryWrapper<T>().eq(column, value).eq("is_deleted", 0).last("limit 1"));
    }
}
