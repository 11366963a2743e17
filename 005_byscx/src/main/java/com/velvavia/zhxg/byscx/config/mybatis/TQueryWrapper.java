/*
 * Provides the same conditional helpers as TLambdaQueryWrapper, but for raw string column names,
 * which suits the alias-qualified constants in BaseConstants used in joined queries. Each helper
 * adds a condition only when its value is non-empty and returns this for chaining.
 */
package com.velvavia.zhxg.byscx.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.Collection;
import java.util.List;

/**
 * @description: 字符串wrapper
 */
public class TQueryWrapper<T> extends QueryWrapper<T> {

    public TQueryWrapper<T> eqNotEmpty(String column, Object val) {
        // When the static type is Object, ObjectUtil decides emptiness, so null, an empty string
        // or an empty collection adds nothing.
        if (ObjectUtil.isNotEmpty(val)) eq(column, val);
        return this;
    }

    public TQueryWrapper<T> eqNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) eq(column, val);
        return this;
    }

    public TQueryWrapper<T> ltNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) lt(column, val);
        return this;
    }

    /**
     * A non-empty list becomes column IN (...); a null or empty list adds no filter at all rather
     * than matching nothing.
     */
    public TQueryWrapper<T> inNotEmpty(String column, List<String> val) {
        if (CollUtil.isNotEmpty(val)) in(column, val);
        return this;
    }

    public TQueryWrapper<T> eqNotEmpty(String column, Collection<?> val) {
        // The collection overload also produces IN, despite the eq name.
        if (CollUtil.isNotEmpty(val)) in(column, val);
        return this;
    }

    public TQueryWrapper<T> eqNotEmptyLike(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) like(column, val);
        return this;
    }

    public TQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        // Only dto is checked; val is used as the raw HAVING clause.
        if (CharSequenceUtil.isNotEmpty(dto)) having(val);
        return this;
    }

    public TQueryWrapper<T> gtNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) gt(column, val);
        return this;
    }

    public TQueryWrapper<T> gtNotEmptyBetween(String column, String val, String val2) {
        // Both bounds are required: for val "1" and val2 "5", this adds column BETWEEN '1' AND
        // '5', while a single bound adds no range at all instead of an open-ended one.
        if (StrUtil.isNotEmpty(val) && StrUtil.isNotEmpty(val2)) {
            between(column, val, val2);
        }
        return this;
    }
}
