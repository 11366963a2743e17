/*
 * Extends MyBatis-Plus lambda query wrappers with conditional helpers: each adds its condition
 * only when the supplied value is non-empty and returns the wrapper for chaining. Optional search
 * fields can therefore be chained without null checks, and an empty field simply widens the query.
 * likeColumns groups a keyword search over several columns into one ANDed block of ORed LIKE
 * conditions.
 */
package com.velvavia.zhxg.byscx.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.core.pojos.dto.PageDTO;

import java.util.Collection;

/**
 * @description: 非空校验
 */
public class TLambdaQueryWrapper<T> extends LambdaQueryWrapper<T> {

    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Object val) {
        // ObjectUtil treats null, empty strings, empty collections and empty arrays as empty, so
        // such values add no condition.
        if (ObjectUtil.isNotEmpty(val)) eq(column, val);
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Collection<?> val) {
        // A non-empty collection becomes an IN condition even though the method is named eq; Java
        // picks this overload when the argument's static type is a Collection.
        if (CollUtil.isNotEmpty(val)) in(column, val);
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) eq(column, val);
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmptyLike(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) like(column, val);
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        // Only dto is checked; val is passed as a raw HAVING SQL fragment.
        if (CharSequenceUtil.isNotEmpty(dto)) having(val);
        return this;
    }

    public TLambdaQueryWrapper<T> gtNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) gt(column, val);
        return this;
    }

    /**
     * 多个字段模糊查询
     *
     * @param pageDTO 分页查询入参
     * @param columns 字段
     * @return LambdaQueryWrapper
     */
    @SafeVarargs
    public final LambdaQueryWrapper<T> likeColumns(PageDTO pageDTO, SFunction<T, ?>... columns) {
        // The keyword is trimmed first, so a keyword of only spaces counts as empty and adds
        // nothing.
        String keyword = StrUtil.trim(pageDTO.getKeyword());
        if (StrUtil.isEmpty(keyword)) {
            return this;
        }

        if (columns == null || columns.length <= 0) {
            return this;
        }

        // The LIKE conditions sit inside one nested AND group, so the ORs do not leak into other
        // conditions; for columns name and no with keyword "li", this adds AND (name LIKE '%li%'
        // OR no LIKE '%li%').
        return (LambdaQueryWrapper<T>) and(s -> {
            for (SFunction<T, ?> column : columns) {
                s.like(column, keyword).or();
            }
        });
    }
}
