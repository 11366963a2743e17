/*
 * Issues a fresh caller identity: a new user whose no is a random UUID in hutool's simple form
 * without hyphens is saved, and that no is returned for the app endpoints that take one.
 */
package com.velvavia.zhxg.wenjuan.controller.app;

import cn.hutool.core.util.IdUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.wenjuan.pojo.dao.CoreUser;
import com.velvavia.zhxg.wenjuan.service.UserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/user")
public class AppUserController {
    @Autowired
    UserService userService;

    // 生成UUID
    @GetMapping("/uuid")
    @TokenIgnore
    public ApiResp<String> uuid() {
        CoreUser coreUser = new CoreUser();
        coreUser.setNo(IdUtil.fastSimpleUUID());
        // Saved before returning, so userSave and userGet accept the returned no at once.
        userService.save(coreUser);
        return ApiResp.respOK(coreUser.getNo());
    }
}
