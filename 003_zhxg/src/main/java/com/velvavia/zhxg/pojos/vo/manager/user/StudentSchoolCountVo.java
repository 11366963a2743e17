/*
 * Holds one per-campus row of student head counts by sex, each count stored as a String.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class StudentSchoolCountVo {
    private String campusName;
    private String allCount;
    private String maleCount;
    private String femaleCount;
    private String otherCount;
}
