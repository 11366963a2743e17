/* Stand-in for the velvavia framework (no registry serves it): hands out the sign-in captcha image that TsCacheService checks. */
package com.velvavia.core.controller;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.service.TsCacheService;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CaptchaController {

    @TokenIgnore
    @GetMapping("/velvavia/captcha")
    public void captcha(HttpServletResponse response) throws IOException {
        response.setContentType("image/png");
        response.setHeader("Cache-Control", "no-store");
        TsCacheService.of().newCaptcha().write(response.getOutputStream());
    }
}
