/* Stand-in for the velvavia framework (no registry serves it): an import request: the handler's action and the uploaded file. */
package com.velvavia.web.pojos.imex;

import java.util.Map;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ImportDealDTO {
    @NotEmpty(message = "模版action")
    private String action;
    private String imexId;
    /** The file's address, as the upload answered it ("/upload/..."). */
    private String file;
    private Map<String, Object> params;
}
