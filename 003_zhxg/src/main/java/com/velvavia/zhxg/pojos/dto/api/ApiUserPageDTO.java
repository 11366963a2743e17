/*
 * Paging request that inherits PageDTO and adds string filters for college, major, class, job,
 * user type and flags.
 */
package com.velvavia.zhxg.pojos.dto.api;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;

@Data
public class ApiUserPageDTO extends PageDTO {
    private String lastId;                          // 上次最后一记录Id
    private String collegeNo;
    private String majorNo;
    private String classNo;
    private String jobId;
    private String userType;
    private String userFlag;
    private String enumType;
    private String flag;
}
