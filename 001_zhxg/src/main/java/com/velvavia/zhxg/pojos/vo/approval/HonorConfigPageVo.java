/*
 * Honor configuration as listed in pages: the detail view's fields without rules.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 荣誉配置列表
 */
@Data
public class HonorConfigPageVo {
    private String id;
    private String name;
    private Integer sort;
    private String remark;
    private Integer isOpen;
    private Integer hasPunishment;
    private Integer isFailPhysical;
    private Integer isFailCourse;
    private BigDecimal comprehensiveScore;
    private BigDecimal gpa;
    private String additional;
    /**
     * rules is omitted here; fetch the detail view when it is needed.
     */
    private Integer isNeedOther;
}
