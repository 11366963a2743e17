package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class UserLeaderStudentVo {
    private String typeId;
    private String userId;
    private String className;
    private String collegeName;
    private String majorName;
    private String typeName;
}
