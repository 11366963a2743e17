/* Stand-in for the velvavia framework (no registry serves it): signs and reads tokens and holds the current request's one. */
package com.velvavia.login.config.token;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.HMac;
import cn.hutool.crypto.digest.HmacAlgorithm;
import cn.hutool.json.JSONUtil;

import com.velvavia.login.config.token.bean.TokenBean;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * A token is the TokenBean as JSON, Base64url, a dot, and its HMAC-SHA256 under the setting
 * {@code velvavia.token.secret}.
 */
@Component
public class TsTokenConfig {

    private static final ThreadLocal<TokenBean> CURRENT = new ThreadLocal<>();
    private static volatile HMac hmac = hmac("velvavia");

    @Value("${velvavia.token.secret:velvavia}")
    public void setSecret(String secret) {
        hmac = hmac(secret);
    }

    private static HMac hmac(String secret) {
        return new HMac(HmacAlgorithm.HmacSHA256, secret.getBytes(StandardCharsets.UTF_8));
    }

    /** The token of the request being served, or null. */
    public static TokenBean get() {
        return CURRENT.get();
    }

    public static void set(TokenBean bean) {
        CURRENT.set(bean);
    }

    public static void clear() {
        CURRENT.remove();
    }

    public static String sign(com.velvavia.util.pojos.TokenBean bean) {
        String payload = Base64.encodeUrlSafe(JSONUtil.toJsonStr(bean));
        return payload + "." + Base64.encodeUrlSafe(hmac.digest(payload));
    }

    /** The bean a token carries, or null when it is missing, malformed or not signed here. */
    public static TokenBean parse(String token) {
        if (StrUtil.isBlank(token)) {
            return null;
        }
        int dot = token.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String payload = token.substring(0, dot);
        if (!Base64.encodeUrlSafe(hmac.digest(payload)).equals(token.substring(dot + 1))) {
            return null;
        }
        try {
            return JSONUtil.toBean(Base64.decodeStr(payload), TokenBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
