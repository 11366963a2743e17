/*
 * Shared base for import and export handlers: each names an action, may override a sort value, and
 * inherits a login check and an id built from both.
 */
package com.velvavia.zhxg.service.imex;

import cn.hutool.core.util.StrUtil;

import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;

public interface TsImexBase<T> extends ProcessImportConsumer<T> {

    String getAction();

    default int getSort() {
        return 0;
    }

    default void validToken(TokenBean tokenBean) {
        if (tokenBean == null || StrUtil.isEmpty(tokenBean.getId())) {
            throw new ApiException("请先登录");
        }
    }

    default String getImexId() {
        // For example, action award_export with the default sort 0 gives award_export_0.
        return StrUtil.format("{}_{}", getAction(), getSort());
    }
}
