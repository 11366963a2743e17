package com.velvavia.zhxg.pojos.dto.manager.menu;

import lombok.Data;

@Data
public class ManagerMenuInsertDTO {
    private String id;
    private String icon;
    private String no;
}
