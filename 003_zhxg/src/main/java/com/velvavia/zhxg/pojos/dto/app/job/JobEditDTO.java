package com.velvavia.zhxg.pojos.dto.app.job;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 编辑职务DTO
 *
 */
@Data
public class JobEditDTO {

    /**
     * 职务id
     */
    @NotEmpty(message = "职位id")
    private String jobId;

    /**
     * 模块编号信息
     */
    private List<String> menuNo;
}
