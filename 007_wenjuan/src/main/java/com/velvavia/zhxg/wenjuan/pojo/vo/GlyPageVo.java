/*
 * One user row in a paged user list: identity, contact, source and creation time.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import java.util.Date;

import lombok.Data;

@Data
public class GlyPageVo {
    private String id;
    private String no;
    private String name;
    private String phone;
    private String source;
    private Date createTime;
}
