/*
 * Create-or-edit payload for an honor rule; sort, isOpen and remark may be null.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 荣誉规则编辑
 */
@Data
public class ConfigRuleEditDTO {
    private String id;
    @NotBlank(message = "请填写规则名称")
    private String name;
    private Integer sort;
    private Integer isOpen;
    private String remark;
}
