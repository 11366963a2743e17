/* Stand-in for the velvavia framework (no registry serves it): an export request: the handler's action and its filters. */
package com.velvavia.web.pojos.imex;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ExportDealDTO {
    @NotEmpty(message = "模版action")
    private String action;
    private String imexId;
    private Map<String, Object> params = new HashMap<>();
}
