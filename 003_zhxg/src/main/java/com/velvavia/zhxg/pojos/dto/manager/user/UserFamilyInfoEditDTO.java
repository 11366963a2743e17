package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class UserFamilyInfoEditDTO {
    private String id;
    private String userId;
}
