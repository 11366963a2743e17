package com.velvavia.zhxg.pojos.dto.manager.menu;

import lombok.Data;

@Data
public class MenuEditDTO {
    private String no;
}
