/*
 * Holds one per-grade row of student counts by sex, with the same String count fields as
 * StudentSchoolCountVo.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class StudentSexCountVo {
    private String gradeName;
    private String allCount;
    private String maleCount;
    private String femaleCount;
    private String otherCount;
}
