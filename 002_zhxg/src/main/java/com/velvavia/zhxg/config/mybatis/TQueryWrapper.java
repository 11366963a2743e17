/*
 * String-column version of the same conditional builders: each method appends eq, in, like, having
 * or gt to this query wrapper only when its guard value is non-empty, and returns the wrapper for
 * chaining.
 */
package com.velvavia.zhxg.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.Collection;

public class TQueryWrapper<T> extends QueryWrapper<T> {
    public TQueryWrapper<T> eqNotEmpty(String column,Object val) {
        if (ObjectUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    /**
     * Non-empty collections become an IN condition; null or empty ones add nothing.
     */
    public TQueryWrapper<T> eqNotEmpty(String column,Collection<?> val) {
        if (CollUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }
    public TQueryWrapper<T> eqNotEmpty(String column,String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    public TQueryWrapper<T> eqNotEmptyLike(String column,String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            like(column, val);
        }
        return this;
    }
    /**
     * Guards on condition but adds val as the HAVING text; the one-argument overload below guards
     * on the HAVING text itself.
     */
    public TQueryWrapper<T> eqNotEmptyHaving(String condition, String val) {
        if (CharSequenceUtil.isNotEmpty(condition)) {
            having(val);
        }
        return this;
    }

    public TQueryWrapper<T> eqNotEmptyHaving(String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            having(val);
        }
        return this;
    }

    public TQueryWrapper<T> gtNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            gt(column, val);
        }
        return this;
    }
}
