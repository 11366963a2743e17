package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class TeacherListVo {
    private String typeId;
    private String typeName;
}
