/*
 * Create-or-edit payload for an honor configuration: integer flags for punishment, physical-test
 * and course failure, plus score, GPA and a rules string.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import java.math.BigDecimal;
import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 荣誉配置编辑
 */
@Data
public class HonorConfigEditDTO {
    private String id;
    @NotBlank(message = "请填写荣誉名称")
    private String name;
    private Integer sort;
    private String remark;
    private Integer isOpen;
    private Integer hasPunishment;
    private Integer isFailPhysical;
    private Integer isFailCourse;
    /**
     * BigDecimal keeps decimal values from JSON exact, without binary floating-point rounding.
     */
    private BigDecimal comprehensiveScore;
    private BigDecimal gpa;
    private String additional;
    private Integer isNeedOther;
    private String rules;
}
