/*
 * Extends PageDTO with enrollment year, year id, department, sex and grade level; Lombok's
 * accessors and equality also cover the inherited paging fields.
 */
package com.velvavia.zhxg.pojos.dto.student;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class PhysicalFitnessPageDTO extends PageDTO {
    private String enrollmentYear;
    private String yearId;
    private String departmentName;
    private Integer sex;
    private String gradeLevel;
}
