/*
 * Carries one freshman's registration: identity and contact fields; campus, college, major and
 * organ, each given by both number and name; grade and educational system; and the teachers,
 * listed by bzr and fdy number, together with the relatives.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import java.util.List;
import lombok.Data;

@Data
public class FreshmanRegistrationDTO {
    private List<String> bzrNoList;
    private String campusName;
    private String campusNo;
    private String collegeName;
    private String collegeNo;
    private String educationalSystem;
    private List<FamilyInfo> familyInfos;
    private List<String> fdyNoList;
    private String grade;
    private String idCard;
    private String majorName;
    private String majorNo;
    private String name;
    private String organName;
    private String organNo;
    private String phone;
    private Integer sex;
    private String typeId;
    private String userNo;

    /** A family member, copied onto CoreUserFamilyInformation. */
    @Data
    public static class FamilyInfo {
        private String name;
        private String relationship;
        private String phone;
    }
}
