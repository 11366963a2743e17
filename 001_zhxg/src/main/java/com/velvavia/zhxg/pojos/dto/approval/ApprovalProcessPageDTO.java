package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审批流程分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApprovalProcessPageDTO extends PageDTO {
}
