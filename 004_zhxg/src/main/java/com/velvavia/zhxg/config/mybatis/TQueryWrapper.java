/*
 * Adds to MyBatis-Plus's string-column QueryWrapper the same skip-when-empty helpers as the lambda
 * version, plus LT, IN over a string list, GT on an Integer and a two-ended BETWEEN. Each method
 * checks its value first and calls the matching parent method only when the value is present. It
 * then returns this so calls chain. An absent value leaves the query untouched rather than
 * comparing the column with null.
 */
package com.velvavia.zhxg.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.Collection;
import java.util.List;

/**
 * 扩展了值为空时跳过条件的查询方法
 */
public class TQueryWrapper<T> extends QueryWrapper<T> {


    /**
     * 字段不为null,且不为空时才拼eq条件;
     * 为空或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> eqNotEmpty(String column, Object val) {
        // Reached by values whose static type is neither String nor Collection. Hutool counts null
        // and empty arrays or maps as empty, but an Integer 0 passes and adds column = 0.
        if (ObjectUtil.isNotEmpty(val)) {
            this.eq(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼eq条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> eqNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.eq(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼ne条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> neNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.ne(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼小于条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> ltNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.lt(column, val);
        }
        return this;
    }


    /**
     * 集合不为null,且不为空时才拼in条件;
     * 为空或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> inNotEmpty(String column, List<String> inList) {
        // Has the same effect as the Collection overload of eqNotEmpty, limited to a list of
        // strings. An empty list adds no IN clause at all rather than an IN with no values.
        if (CollUtil.isNotEmpty(inList)) {
            this.in(column, inList);
        }
        return this;
    }

    /**
     * 集合不为null,且不为空时才拼in条件;
     * 为空或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> eqNotEmpty(String column, Collection<?> val) {
        if (CollUtil.isNotEmpty(val)) {
            this.in(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼like条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> eqNotEmptyLike(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.like(column, val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼likeRight条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> eqNotEmptyLikeRight(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.likeRight(column, val);
        }
        return this;
    }

    /**
     * dto不为null,且不为空字符串时才拼having条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        if (CharSequenceUtil.isNotEmpty(dto)) {
            this.having(val);
        }
        return this;
    }

    /**
     * 字段不为null,且不为空字符串时才拼大于条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> gtNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            this.gt(column, val);
        }
        return this;
    }

    /**
     * 字段不为null时才拼大于条件;
     * 为null时相当于该行代码不存在
     */
    public TQueryWrapper<T> gtNotEmpty(String column, Integer val) {
        // Only null is skipped here, so 0 or a negative number still adds the comparison.
        if (ObjectUtil.isNotEmpty(val)) {
            this.gt(column, val);
        }
        return this;
    }

    /**
     * 区间，val、val2都不为null,且不为空字符串时才拼between条件;
     * 为""空字符串或者null时相当于该行代码不存在
     */
    public TQueryWrapper<T> betweenNotEmpty(String column, String val, String val2) {
        // Both ends are required. With a start value and an empty end, no bound at all is applied
        // instead of an open-ended range.
        if (StrUtil.isNotEmpty(val) && StrUtil.isNotEmpty(val2)) {
            this.between(column, val, val2);
        }
        return this;
    }

}
