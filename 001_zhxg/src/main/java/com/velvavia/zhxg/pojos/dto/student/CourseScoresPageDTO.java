/*
 * Extends PageDTO with student id and grade level filters; Lombok's equality includes the
 * inherited PageDTO fields.
 */
package com.velvavia.zhxg.pojos.dto.student;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class CourseScoresPageDTO extends PageDTO {
    private String studentId;
    private String gradeLevel;
}
