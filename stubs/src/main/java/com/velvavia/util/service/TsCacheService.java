/* Stand-in for the velvavia framework (no registry serves it): short-lived values in the framework's cache, such as sign-in captchas. */
package com.velvavia.util.service;

import cn.hutool.cache.impl.TimedCache;
import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import cn.hutool.core.util.StrUtil;

import com.velvavia.util.TimedCacheHelper;
import com.velvavia.util.exception.ApiException;

public final class TsCacheService {
    private static final TsCacheService INSTANCE = new TsCacheService();
    private static final String CAPTCHA = "captcha:";
    private static final long CAPTCHA_TIMEOUT = 5 * 60 * 1000L;

    private TsCacheService() {
    }

    public static TsCacheService of() {
        return INSTANCE;
    }

    /** A new image captcha whose code is kept for five minutes. */
    public LineCaptcha newCaptcha() {
        LineCaptcha captcha = CaptchaUtil.createLineCaptcha(120, 40, 4, 20);
        TimedCacheHelper.getTimedCache().put(CAPTCHA + captcha.getCode().toLowerCase(), "", CAPTCHA_TIMEOUT);
        return captcha;
    }

    /** Passes once for a kept code (in any case), which it then forgets; otherwise an ApiException. */
    public void verifyCaptcha(String code) {
        TimedCache<String, String> cache = TimedCacheHelper.getTimedCache();
        String key = CAPTCHA + StrUtil.nullToEmpty(code).toLowerCase();
        boolean kept = StrUtil.isNotBlank(code) && cache.containsKey(key);
        cache.remove(key);
        if (!kept) {
            throw new ApiException("验证码错误或已过期");
        }
    }
}
