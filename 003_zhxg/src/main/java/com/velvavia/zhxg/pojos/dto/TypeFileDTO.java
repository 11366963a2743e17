package com.velvavia.zhxg.pojos.dto;

import lombok.Data;

@Data
public class TypeFileDTO {
    private String file;
    private String type;
}
