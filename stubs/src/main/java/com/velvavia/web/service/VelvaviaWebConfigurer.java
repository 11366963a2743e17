/* Stand-in for the velvavia framework (no registry serves it): the older configurer, whose sign-in is a {@link TsLoginConfigurer}. */
package com.velvavia.web.service;

import com.velvavia.login.pojos.RequestUserInfo;
import com.velvavia.login.service.TsLoginConfigurer;
import com.velvavia.util.pojos.TokenBean;

public interface VelvaviaWebConfigurer {

    RequestUserInfo getCurrentUserName(TokenBean token);

    TsLoginConfigurer configureLogin();

    default String uploadFileDeal(String url) {
        return url;
    }
}
