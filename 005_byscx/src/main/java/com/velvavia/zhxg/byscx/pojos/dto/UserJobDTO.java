package com.velvavia.zhxg.byscx.pojos.dto;

import lombok.Data;

@Data
public class UserJobDTO {
    private String id;
    private String type;
    private String jobId;
}
