/*
 * Pairs a job id with a service name.
 */
package com.velvavia.zhxg.pojos.dto.manager.func;

import lombok.Data;

@Data
public class CoreConfigFuncDTO {
    private String jobId;
    private String service;
}
