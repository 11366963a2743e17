/*
 * Pairs an fdy user id with an organ's number and name.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class FdyInfoVo {
    private String userId;
    private String organName;
    private String organNo;
}
