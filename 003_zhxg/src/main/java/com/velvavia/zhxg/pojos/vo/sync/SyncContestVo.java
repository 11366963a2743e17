/*
 * A user's number, id and name, as three Strings.
 */
package com.velvavia.zhxg.pojos.vo.sync;

import lombok.Data;

@Data
public class SyncContestVo {
    private String userNo;
    private String userId;
    private String userName;
}
