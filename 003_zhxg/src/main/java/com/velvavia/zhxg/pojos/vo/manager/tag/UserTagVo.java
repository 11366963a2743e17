/*
 * A user with the tags they hold as a list, plus a second no and name pair and a creation time.
 */
package com.velvavia.zhxg.pojos.vo.manager.tag;

import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class UserTagVo {
    private String userNo;
    private List<UserTagListVo> tags;
    private String userId;
    private String userName;
    private String no;
    private String name;
    private Date createTime;
}
