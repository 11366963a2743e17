/* Stand-in for the velvavia framework (no registry serves it): checks passwords against the stored ones, kept plain or as BCrypt hashes. */
package com.velvavia.util.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.BCrypt;

import com.velvavia.util.exception.ApiException;

import org.springframework.stereotype.Component;

@Component
public class EncryptConfig {

    /** Throws when the password does not match the stored one (plain, or a BCrypt hash). */
    public void passwdVerify(String passwd, String stored) {
        boolean ok;
        try {
            ok = StrUtil.isNotEmpty(passwd) && (passwd.equals(stored) || StrUtil.startWith(stored, "$2") && BCrypt.checkpw(passwd, stored));
        } catch (IllegalArgumentException e) {
            ok = false;
        }
        if (!ok) {
            throw new ApiException("用户名或密码错误");
        }
    }
}
