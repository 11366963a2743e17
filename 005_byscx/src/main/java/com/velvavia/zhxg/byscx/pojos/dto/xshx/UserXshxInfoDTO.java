package com.velvavia.zhxg.byscx.pojos.dto.xshx;

import lombok.Data;

@Data
public class UserXshxInfoDTO {
    private String id;
    private String jobId;
}
