/*
 * Cleans an object by removing newlines, carriage returns and tabs from each top-level JSON field
 * value, then trimming that value.
 */
package com.velvavia.zhxg.utils;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

/**
 * 清除对象里面的空格和特殊字符
 */
public class TrimUtil {
    private TrimUtil(){}

    public static <T> T obj(Object obj, Class<T> tClass) {
        JSONObject object = JSONUtil.parseObj(obj);
        for (String s : object.keySet()){
            String str = object.getStr(s);
            //将空格，回车等转义字符替换为空
            str = ReUtil.replaceAll(str, "\n|\r|\t", "");
            object.set(s,StrUtil.trim(str));
        }
        // Every value was stored back as a string, so toBean converts them to the field types of
        // tClass.
        return JSONUtil.toBean(object,tClass);
    }


}
