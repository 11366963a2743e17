/*
 * Carries a list of ids together with one status that is shared by all of them.
 */
package com.velvavia.zhxg.pojos.dto.app;

import java.util.List;
import lombok.Data;

@Data
public class ChangeAuditDTO {
    private List<String> ids;
    private Integer status;
}
