/* Stand-in for the velvavia framework (no registry serves it): an import: ready reads the rows of the uploaded file. */
package com.velvavia.web.service.imex;

import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;

import java.util.List;

public interface TsImportHandler<T> extends TsImexBase<T> {

    List<T> ready(ImportDealDTO dto, TokenBean token);

    /** The address of the file users fill in. */
    String getTemplateUrl();
}
