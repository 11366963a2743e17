/*
 * Extends PageDTO with enrollment year, year id, department and class name; all are optional
 * strings with no validation.
 */
package com.velvavia.zhxg.pojos.dto.student;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class profilesPageDTO extends PageDTO {
    private String enrollmentYear;
    private String yearId;
    private String departmentName;
    private String className;
}
