/*
 * Extends PageDTO with year, department, punishment type and revocation fields; Lombok's equality
 * also compares the inherited paging fields.
 */
package com.velvavia.zhxg.pojos.dto.student;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class SchoolPunishmentPageDTO extends PageDTO {
    private String enrollmentYear;
    private String yearId;
    private String departmentName;
    private String punishmentType;
    private Integer isRevoked;
}
