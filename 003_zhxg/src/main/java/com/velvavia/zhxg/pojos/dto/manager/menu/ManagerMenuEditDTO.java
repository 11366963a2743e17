package com.velvavia.zhxg.pojos.dto.manager.menu;

import lombok.Data;

@Data
public class ManagerMenuEditDTO {
    private String icon;
    private String no;
}
