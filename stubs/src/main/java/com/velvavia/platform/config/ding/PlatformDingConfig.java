/* Stand-in for the velvavia framework (no registry serves it): calls DingTalk's API with the app's access token. */
package com.velvavia.platform.config.ding;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velvavia.platform.config.ding.bean.DingResponse;
import com.velvavia.util.exception.ApiException;

import javax.annotation.Resource;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * The API's address (https://api.dingtalk.com) is the setting {@code velvavia.ding.url}, by default
 * the stand-in {@code /velvavia/stub/ding} of this service; the app's key and secret are
 * {@code velvavia.ding.app-key} / {@code app-secret}. A request with a body is a POST of it as JSON,
 * one without a GET.
 */
@Component
public class PlatformDingConfig {
    public static final String API = "https://api.dingtalk.com";

    @Resource
    Environment environment;

    public <T> DingResponse<T> doRequest(String service, String url, Object body, TypeReference<DingResponse<T>> type) {
        String base = base();
        String target = StrUtil.startWith(url, API) ? base + url.substring(API.length()) : url;
        HttpRequest request = body == null ? HttpRequest.get(target) : HttpRequest.post(target).body(JSON.toJSONString(body));
        String raw = request.header("x-acs-dingtalk-access-token", accessToken(base)).timeout(10000).execute().body();
        JSONObject json = JSON.parseObject(raw);
        if (json.containsKey("code") && !json.containsKey("result") && !json.containsKey("scheduleInformation")) {
            throw new ApiException("钉钉接口错误(" + service + "): " + json.getString("message"));
        }
        DingResponse<T> response = JSON.parseObject(new JSONObject().fluentPut("result", json.get("result")).toJSONString(), type);
        response.setRawBody(raw);
        return response;
    }

    private String accessToken(String base) {
        String raw = HttpRequest.post(base + "/v1.0/oauth2/accessToken")
                .body(new JSONObject().fluentPut("appKey", environment.getProperty("velvavia.ding.app-key", ""))
                        .fluentPut("appSecret", environment.getProperty("velvavia.ding.app-secret", "")).toJSONString())
                .timeout(10000).execute().body();
        return JSON.parseObject(raw).getString("accessToken");
    }

    private String base() {
        String url = environment.getProperty("velvavia.ding.url");
        if (url == null) {
            String port = environment.getProperty("local.server.port", environment.getProperty("server.port", "8080"));
            url = "http://127.0.0.1:" + port + "/velvavia/stub/ding";
        }
        return StrUtil.removeSuffix(url, "/");
    }
}
