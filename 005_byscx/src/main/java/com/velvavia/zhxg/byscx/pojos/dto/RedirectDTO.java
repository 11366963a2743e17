/*
 * Holds a job id and a user id, both as strings.
 */
package com.velvavia.zhxg.byscx.pojos.dto;

import lombok.Data;

@Data
public class RedirectDTO {
    private String jobId;
    private String userId;
}
