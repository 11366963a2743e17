/* Stand-in for the velvavia framework (no registry serves it): image captchas kept in the timed cache (five minutes, usable once). */
package com.velvavia.core.service;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import cn.hutool.core.util.StrUtil;

import com.velvavia.util.TimedCacheHelper;
import com.velvavia.util.exception.ApiException;

import org.springframework.stereotype.Service;

@Service
public class TimedCacheService {
    private static final String KEY = "captcha:";

    /** A new captcha image as a data URI; its code is kept for five minutes. */
    public String createImage() {
        LineCaptcha captcha = CaptchaUtil.createLineCaptcha(120, 40, 4, 20);
        TimedCacheHelper.getTimedCache().put(KEY + captcha.getCode().toLowerCase(), "1", 5 * 60 * 1000L);
        return captcha.getImageBase64Data();
    }

    /** Throws unless the code is one handed out and not yet used; a used code is forgotten. */
    public void verifyImage(String code) {
        String key = KEY + StrUtil.nullToEmpty(code).toLowerCase();
        if (StrUtil.isEmpty(code) || TimedCacheHelper.getTimedCache().get(key, false) == null) {
            throw new ApiException("验证码错误");
        }
        TimedCacheHelper.getTimedCache().remove(key);
    }
}
