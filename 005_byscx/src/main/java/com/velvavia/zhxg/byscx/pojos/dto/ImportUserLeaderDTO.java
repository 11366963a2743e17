package com.velvavia.zhxg.byscx.pojos.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ImportUserLeaderDTO extends FileDTO {
    private String jobId;
    private String importType;
}
