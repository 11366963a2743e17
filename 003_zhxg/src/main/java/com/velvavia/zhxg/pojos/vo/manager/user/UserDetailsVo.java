/*
 * Holds one user's details with no logic of its own; Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString for every field below.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import com.velvavia.zhxg.pojos.vo.manager.core.OrganNameVo;
import lombok.Data;

import java.util.List;

/**
 * @注释 用户信息
 */
@Data
public class UserDetailsVo {

    private String id;

    private String name;

    private String no;

    private String sex;

    private String collegeName;

    private String collegeNo;

    private String majorName;

    private String majorNo;

    private String organName;

    private String organNo;

    private String campusName;

    private String phone;

    private String avatar;

    private String typeId;

    private String typeName;

    private String flag;

    /**
     * Unlike the single organName and organNo, this is a list; Lombok sets no default, so it stays
     * null until set.
     */
    private List<OrganNameVo> nameVos;

    private String teacherNo;

    private String teacherName;

    private String enumType;

}
