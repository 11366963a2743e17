/*
 * A user's job link in an organ, with the organ's number and name and the person's contact
 * details.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class FdyListVo {
    private String id;
    private String userId;
    private String jobId;
    private String organNo;
    private String organName;
    private String no;
    private String name;
    private String sex;
    private String phone;
    private String avatar;
}
