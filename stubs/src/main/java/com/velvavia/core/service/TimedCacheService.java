/* Stand-in for the velvavia framework (no registry serves it): checks the image captchas that TsCacheService keeps in the timed cache (five minutes, usable once). */
package com.velvavia.core.service;

import cn.hutool.core.util.StrUtil;

import com.velvavia.util.TimedCacheHelper;
import com.velvavia.util.exception.ApiException;

import org.springframework.stereotype.Service;

@Service
public class TimedCacheService {
    private static final String KEY = "captcha:";

    /** Throws unless the code is one handed out and not yet used; a used code is forgotten. */
    public void verifyImage(String code) {
        String key = KEY + StrUtil.nullToEmpty(code).toLowerCase();
        if (StrUtil.isEmpty(code) || TimedCacheHelper.getTimedCache().get(key, false) == null) {
            throw new ApiException("验证码错误");
        }
        TimedCacheHelper.getTimedCache().remove(key);
    }
}
