/*
 * Adds to the shared import/export base a ready step that builds an export's rows from an
 * ExportDealDTO and the caller's token.
 */
package com.velvavia.zhxg.service.imex;

import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;

import java.util.List;

public interface TsExportHandler<T> extends TsImexBase<T> {
    List<T> ready(ExportDealDTO exportDealDTO, TokenBean tokenBean);
}
