/*
 * Links a user to an organ number under a job id, with an id.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class SaveFdyDTO {
    private String id;
    private String jobId;
    private String organNo;
    private String userId;
}
