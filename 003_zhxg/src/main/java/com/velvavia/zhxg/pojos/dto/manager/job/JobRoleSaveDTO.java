/*
 * Pairs one job id with a list of role ids for saving.
 */
package com.velvavia.zhxg.pojos.dto.manager.job;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class JobRoleSaveDTO {


    /**
     * Rejects a null or empty string.
     */
    @NotEmpty(message = "需要职位id")
    private String jobId;

    /**
     * The list must hold at least one role id.
     */
    @NotEmpty(message = "请选择角色")
    private List<String> roleId;
}
