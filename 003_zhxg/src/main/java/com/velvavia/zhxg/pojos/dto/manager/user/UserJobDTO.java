/*
 * Carries an id, a job id and a type.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class UserJobDTO {
    private String id;
    private String jobId;
    private String type;
}
