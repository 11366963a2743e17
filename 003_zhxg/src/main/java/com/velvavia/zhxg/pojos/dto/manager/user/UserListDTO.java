/*
 * Holds user-list query parameters as optional strings on top of PageDTO paging; equals and
 * hashCode include the inherited fields, while toString prints only these.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 用户列表请求参数
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class UserListDTO extends PageDTO {

    private String typeId;

    private String organNo;

    private String majorNo;

    private String campusNo;

    private String classNo;

    private String status;

    private String enumType;

    private String flag;

    private String gradeName;

    /**
     * Kept as a String rather than a Boolean, and, like its siblings, it may be null.
     */
    private String isFreeze;
}
