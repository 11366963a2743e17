/* Stand-in for the velvavia framework (no registry serves it): the request being served. */
package com.velvavia.util;

import cn.hutool.extra.servlet.ServletUtil;

import java.nio.charset.Charset;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public final class ServletKit {
    private ServletKit() {
    }

    /** The current request, or null outside one. */
    public static HttpServletRequest getRequest() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getRequest();
    }

    /** A request header decoded in the given charset, or null when it is absent. */
    public static String getHeader(HttpServletRequest request, String name, Charset charset) {
        return ServletUtil.getHeader(request, name, charset);
    }
}
