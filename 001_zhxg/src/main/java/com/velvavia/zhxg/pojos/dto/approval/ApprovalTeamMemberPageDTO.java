/*
 * Paged request holding a team id and a department number, and its equality also compares the
 * PageDTO fields.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Classname ApprovalTeamMemberPageDTO
 * @Description 查询评审组分配部门请求DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApprovalTeamMemberPageDTO extends PageDTO {
    /**
     * Neither field is validated, so either may arrive null.
     */
    private String teamId;
    private String departmentNo;
}
