/*
 * Paged request that adds a process name to the PageDTO fields, and equality includes those
 * inherited fields.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Classname ApprovalProcessTeamPageDTO
 * @Description 分页查询流程团队信息请求DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApprovalProcessTeamPageDTO extends PageDTO {

    /**
     * This field has no constraint, so it stays null when omitted.
     */
    private String processName;
}
