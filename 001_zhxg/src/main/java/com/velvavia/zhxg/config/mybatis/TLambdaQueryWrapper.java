/*
 * Extends the MyBatis-Plus lambda query wrapper with optional filters that add a condition only
 * when the supplied value is non-empty, so a caller can chain every filter from a request and have
 * absent values silently skipped. Each helper returns the same wrapper instance, so conditions
 * accumulate in call order on one shared query. likeColumns adds a grouped keyword search across
 * several columns.
 */
package com.velvavia.zhxg.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.core.pojos.dto.PageDTO;

import java.util.Collection;

public class TLambdaQueryWrapper<T> extends LambdaQueryWrapper<T> {

    /**
     * Object overload: an empty value (null, or an empty string, collection or array) adds
     * nothing.
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Object val) {
        if (ObjectUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    /**
     * A non-empty collection becomes an IN clause rather than an equality test, so [1, 2] filters
     * column IN (1, 2).
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Collection<?> val) {
        if (CollUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    /**
     * Adds a LIKE match that MyBatis-Plus wraps in wildcards on both sides.
     */
    public TLambdaQueryWrapper<T> eqNotEmptyLike(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            like(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        if (CharSequenceUtil.isNotEmpty(dto)) {
            having(val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> gtNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            gt(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> inNotEmpty(SFunction<T, ?> column, Collection<?> val) {
        if (ObjectUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }

    /**
     * Returns the base wrapper type, so the helpers above need a cast to chain after this call.
     */
    @SafeVarargs
    public final LambdaQueryWrapper<T> likeColumns(PageDTO pageDTO, SFunction<T, ?>... columns) {
        // The keyword is trimmed first, so "  abc " searches "abc" and a blank keyword leaves the
        // query unchanged.
        String keyword = StrUtil.trim(pageDTO.getKeyword());
        if (StrUtil.isEmpty(keyword) || columns == null || columns.length <= 0) {
            return this;
        }
        // The LIKE terms sit inside one AND group, so the OR between columns cannot widen the
        // other filters.
        return and(s -> {
            for (SFunction<T, ?> column : columns) {
                s.like(column, keyword).or();
            }
        });
    }
}
