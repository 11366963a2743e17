package com.velvavia.zhxg.pojos.vo.app;

import lombok.Data;

@Data
public class UserChangeVo {
    private String userId;
    private String avatar;
    private String collegeName;
    private String name;
    private String no;
}
