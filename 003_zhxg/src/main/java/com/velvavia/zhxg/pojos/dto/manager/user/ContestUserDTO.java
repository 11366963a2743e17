/*
 * Plain holder of award fields with no validation constraints; Lombok supplies accessors, equals,
 * hashCode and toString.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class ContestUserDTO {
    private String awardYear;
    private String competitionName;
    private String name;
    private String awardLevel;
    private String collegeName;
}
