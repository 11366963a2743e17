/*
 * Converts any object to JSON, strips line breaks and tabs from each top-level value, trims it,
 * and binds the result to the requested type.
 */
package com.velvavia.zhxg.byscx.services.utils;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

public class TrimUtil {

    private TrimUtil() {
    }

    /**
     * 把对象转换成JSONObject并且删除换行符/回车键/制表符
     *
     * @param body
     */
    public static <T> T obj(Object body, Class<T> resultType) {
        JSONObject obj = JSONUtil.parseObj(body);
        for (String key : obj.keySet()) {
            // Each value is read as text and stored back as text, so toBean converts it to the
            // field type of resultType.
            String v = obj.getStr(key);
            v = ReUtil.replaceAll(v, "\n|\r|\t", "");
            v = StrUtil.trim(v);
            obj.set(key, v);
        }
        return JSONUtil.toBean(obj, resultType);
    }

}
