/*
 * Adds chainable helpers to the lambda-based query wrapper that append a condition only when the
 * given value is non-empty, so optional request filters can be chained without surrounding
 * if-blocks. Each helper returns this wrapper, so calls build one WHERE clause step by step, and
 * likeColumns turns a page keyword into a grouped OR search over several columns.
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
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T,?> column,Object val) {
        if (ObjectUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    /**
     * A non-empty collection becomes an IN condition rather than equality; a null or empty
     * collection adds nothing, so no empty IN list is produced.
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T,?> column,Collection<?> val) {
        if (CollUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T,?> column,String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmptyLike(SFunction<T,?> column,String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            like(column, val);
        }
        return this;
    }
    /**
     * The HAVING text in val is added only when dto is non-empty; val itself is not checked.
     */
    public TLambdaQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        if (CharSequenceUtil.isNotEmpty(dto)) {
            having(val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> gtNotEmpty(SFunction<T,?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            gt(column,val);
        }
        return this;
    }

    @SafeVarargs
    public final LambdaQueryWrapper<T> likeColumns(PageDTO pageDTO, SFunction<T, ?>... columns) {
        // The keyword is trimmed first, so "  li " searches for "li" and an all-space keyword adds
        // no condition.
        String keyword = StrUtil.trim(pageDTO.getKeyword());
        if(!StrUtil.isEmpty(keyword)) {
            if(columns!=null && columns.length>0) {
                return and(s -> {
                    for (SFunction<T, ?> column : columns) {
                        s.like(column, keyword).or();
                    }
                });
            }
        }
        return this;
    }

}
