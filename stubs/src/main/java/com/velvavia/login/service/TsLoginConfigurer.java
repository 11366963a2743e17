/* Stand-in for the velvavia framework (no registry serves it): the older sign-in hooks. */
package com.velvavia.login.service;

import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.util.pojos.TokenBean;

import javax.servlet.http.HttpServletResponse;

public interface TsLoginConfigurer {

    TokenBean login(CorePlatformUnique platformUnique);

    void redirect(TokenBean bean, String to, String extra, HttpServletResponse response);
}
