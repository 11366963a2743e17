/*
 * A CoreConfigFunc row extended with the job and the user it is listed against, each given by id
 * and name.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import com.velvavia.core.pojos.dao.CoreConfigFunc;
import lombok.Data;

@Data
public class FuncListVo extends CoreConfigFunc {
    private String jobId;
    private String jobName;
    private String userId;
    private String userNo;
    private String userName;
}
