/*
 * Adds the import side to the shared base: a ready step fed by an ImportDealDTO, plus a template
 * URL getter.
 */
package com.velvavia.zhxg.service.imex;

import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;

import java.util.List;

public interface TsImportHandler<T> extends TsImexBase<T> {
    List<T> ready(ImportDealDTO importDealDTO, TokenBean tokenBean);

    String getTemplateUrl();
}
