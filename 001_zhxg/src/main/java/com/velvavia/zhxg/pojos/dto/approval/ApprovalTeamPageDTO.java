package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审批小组分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApprovalTeamPageDTO extends PageDTO {
}
