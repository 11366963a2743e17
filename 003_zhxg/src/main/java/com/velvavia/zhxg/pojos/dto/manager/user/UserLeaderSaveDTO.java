/*
 * Applies one job id, type and remarks to every id listed, for the user userId.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import java.util.List;
import lombok.Data;

@Data
public class UserLeaderSaveDTO {
    private List<String> ids;
    private String jobId;
    private String remarks;
    private String type;
    private String userId;
}
