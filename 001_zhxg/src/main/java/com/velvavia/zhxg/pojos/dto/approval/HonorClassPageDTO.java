/*
 * Holds paged-query criteria: PageDTO's fields plus enrollment year, year id, department name,
 * class name and an integer audit result.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hashCode also compare the inherited PageDTO fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HonorClassPageDTO extends PageDTO {

    /**
     * 入学年份
     */
    private String enrollmentYear;

    /**
     * 年度id
     */
    private String yearId;

    /**
     * 院系名称
     */
    private String departmentName;

    /**
     * 班级名称
     */
    private String className;

    /**
     * 审核结果
     */
    private Integer auditResult;

}
