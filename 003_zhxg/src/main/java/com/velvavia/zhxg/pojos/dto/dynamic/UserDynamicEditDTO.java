/*
 * Carries one dynamic id, a list of user ids and several string attributes; Lombok's @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.velvavia.zhxg.pojos.dto.dynamic;

import java.util.List;

import lombok.Data;

@Data
public class UserDynamicEditDTO {

    private List<String> userIds;
    private String dynamicId;
    private String xyDifficulty;
    private String jjDifficulty;
    private String xlDifficulty;
    private String isXwzs;
    private String address;
    private String religion;


}
