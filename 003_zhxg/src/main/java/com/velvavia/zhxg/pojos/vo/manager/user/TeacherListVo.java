package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class TeacherListVo {
    private String typeId;
    private String typeName;
    private String id;
    private String no;
    private String name;
    private String sex;
    private String phone;
    private String avatar;
    private String idCard;
    private String enumType;
    private String source;
    private String dynamicId;
    private String organNo;
}
