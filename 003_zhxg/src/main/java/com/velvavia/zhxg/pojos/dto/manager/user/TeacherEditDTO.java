/*
 * A teacher as edited: identity, contact and avatar fields, a type id, and the list of organs.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import java.util.List;
import lombok.Data;

@Data
public class TeacherEditDTO {
    private String avatar;
    private String name;
    private String no;
    private List<String> organList;
    private String phone;
    private String typeId;
    private Integer sex;
    private String idCard;
}
