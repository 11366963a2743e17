package com.velvavia.zhxg.byscx.pojos.dto;

import lombok.Data;

@Data
public class UserInfoFieldDTO {
    private String userId;
    private String groupTable;
}
