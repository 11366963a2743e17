package com.velvavia.zhxg.pojos.dto;

import lombok.Data;

@Data
public class FileDTO {
    private String file;
}
