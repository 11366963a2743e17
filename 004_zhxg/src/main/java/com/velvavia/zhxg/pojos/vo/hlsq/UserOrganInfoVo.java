/*
 * Pairs a user's id and name with an organ number and organ name.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import lombok.Data;

/** 用户所属学院 */
@Data
public class UserOrganInfoVo {
    private String userId;
    private String userName;
    private String organNo;
    private String organName;
}
