/* Stand-in for the velvavia framework (no registry serves it): where the platform answers and this service's name, from settings. */
package com.velvavia.util.config;

import cn.hutool.core.util.StrUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings under {@code velvavia}: {@code host} (where the core service answers), {@code service}
 * (this service's name), {@code context-path} (this service's path under the host) and
 * {@code ext.*} (free values).
 */
@Data
@Component
@ConfigurationProperties(prefix = "velvavia")
public class GlobalConfig {
    private String host = "http://127.0.0.1:8083";
    private String service = "";
    private String contextPath = "";
    private Map<String, String> ext = new HashMap<>();

    public String getExtValue(String key) {
        return ext.get(key);
    }

    /** The full address of a path of this service's pages. */
    public String buildPath(String path) {
        return StrUtil.nullToEmpty(host) + StrUtil.nullToEmpty(contextPath) + StrUtil.nullToEmpty(path);
    }

    /** Sends the browser to the front end of a platform (mobile, manager, ...), at a path in it. */
    public void redirect(String platform, String path, HttpServletResponse response) {
        try {
            response.sendRedirect(buildPath("/html/" + platform + "/index.html#" + StrUtil.nullToEmpty(path)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
