/* Stand-in for the velvavia framework (no registry serves it): the service's hooks for users, sign-in and uploads. */
package com.velvavia.core.service;

import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.pojos.ApiResp;

import javax.servlet.http.HttpServletResponse;

public interface VelvaviaWebConfigurer {

    RequestUserInfo getCurrentUserName(TokenBean tokenBean);

    TokenBean login(CorePlatformUnique platformUnique);

    void redirect(TokenBean bean, String to, String extra, HttpServletResponse response);

    default void uploadFileCheck(String fileExt) {
    }

    default String uploadFileDeal(String url) {
        return url;
    }

    /** The answer to an error no other handler took, or null for the framework's own (500 with its message). */
    default ApiResp<String> addExceptionHandler(Exception e) {
        return null;
    }
}
