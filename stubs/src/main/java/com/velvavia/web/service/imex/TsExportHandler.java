/* Stand-in for the velvavia framework (no registry serves it): an export: ready selects the rows, getResultFile writes the file. */
package com.velvavia.web.service.imex;

import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;

import java.util.List;

public interface TsExportHandler<T> extends TsImexBase<T> {

    List<T> ready(ExportDealDTO dto, TokenBean token);
}
