/*
 * Pairs a job id with a tag id.
 */
package com.velvavia.zhxg.pojos.dto.manager.tag;

import lombok.Data;

@Data
public class JobTagDTO {
    private String jobId;
    private String tagId;
}
