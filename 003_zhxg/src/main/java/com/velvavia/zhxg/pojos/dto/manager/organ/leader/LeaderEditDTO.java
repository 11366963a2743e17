/*
 * Links a user to an organ number under a job id.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ.leader;

import lombok.Data;

@Data
public class LeaderEditDTO {
    private String id;
    private String jobId;
    private String organNo;
    private String userId;
}
