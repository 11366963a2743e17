/* Stand-in for the velvavia framework (no registry serves it): an answer of DingTalk's API: its "result" typed, and the raw body. */
package com.velvavia.platform.config.ding.bean;

import com.alibaba.fastjson.JSON;

import lombok.Data;

@Data
public class DingResponse<T> {
    private T result;
    private String rawBody;

    /** A top-level value of the raw body (hasMore, nextToken, ...). */
    public Object getRawValue(String key, Class<?> type) {
        return JSON.parseObject(rawBody).getObject(key, type);
    }
}
