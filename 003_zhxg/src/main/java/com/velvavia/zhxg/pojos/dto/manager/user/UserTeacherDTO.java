/*
 * Adds a job id to NoDTO's fields; equality also compares NoDTO's fields.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.zhxg.pojos.dto.NoDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserTeacherDTO extends NoDTO {
    private String jobId;
}
