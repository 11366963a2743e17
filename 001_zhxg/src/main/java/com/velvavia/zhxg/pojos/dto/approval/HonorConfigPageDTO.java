package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉配置分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HonorConfigPageDTO extends PageDTO {
}
