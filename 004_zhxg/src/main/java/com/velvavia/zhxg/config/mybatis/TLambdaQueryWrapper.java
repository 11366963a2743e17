/*
 * Extends MyBatis-Plus's LambdaQueryWrapper with helpers that add a condition only when its value
 * is present, so optional filters can be chained without if-blocks. Each helper returns this so
 * calls can chain. Conditions added one after another are joined by AND, as the parent does by
 * default. likeColumns turns one search keyword into a grouped OR over several columns.
 */
package com.velvavia.zhxg.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.util.pojos.PageDTO;

import java.util.Collection;

public class TLambdaQueryWrapper<T> extends LambdaQueryWrapper<T> {

    /**
     * 字段不为null,且不为空时才拼eq条件;
     * 为空或者null时相当于该行代码不存在
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Object val) {
        // The overload is picked by static type. A String argument takes the String version and a
        // Collection takes the IN version, so this one gets every other object. Hutool treats null
        // and empty arrays or maps as empty, but a number such as 0 is kept and adds column = 0.
        if (ObjectUtil.isNotEmpty(val)) {
            this.eq(column, val);
        }
        return this;
    }

    /**
     * 集合不为null,且不为空时才拼in条件;
     * 为空或者null时相当于该行代码不存在
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Collection<?> val) {
        if (CollUtil.isNotEmpty(val)) {
            this.in(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼eq条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.eq(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼ne条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TLambdaQueryWrapper<T> neNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.ne(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼like条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TLambdaQueryWrapper<T> eqNotEmptyLike(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.like(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼likeRight条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TLambdaQueryWrapper<T> eqNotEmptyLikeRight(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.likeRight(column, val);
        }
        return this;
    }

    /**
     * dto不为null,且不为空字符串时才拼having条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TLambdaQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        if (CharSequenceUtil.isNotEmpty(dto)) {
            this.having(val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼大于条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TLambdaQueryWrapper<T> gtNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.gt(column, val);
        }
        return this;
    }


    @SafeVarargs
    public final LambdaQueryWrapper<T> likeColumns(PageDTO pageDTO, SFunction<T, ?>... columns) {
        String keyword = StrUtil.trim(pageDTO.getKeyword());
        // StrUtil.trim leaves null as null and turns an all-space keyword into an empty string, so
        // both cases add no condition. An empty or null column list also adds nothing.
        if (StrUtil.isEmpty(keyword) || columns == null || columns.length <= 0) {
            return this;
        }
        // The LIKEs sit inside and(...), so keyword "abc" over columns a and b adds one
        // parenthesised group matching a or b against %abc%, and earlier conditions stay ANDed
        // outside it. The result is typed as the parent class, so a call chained after it sees
        // only LambdaQueryWrapper methods.
        return this.and(s -> {
            for (SFunction<T, ?> column : columns) {
                s.like(column, keyword).or();
            }
        });
    }


}
