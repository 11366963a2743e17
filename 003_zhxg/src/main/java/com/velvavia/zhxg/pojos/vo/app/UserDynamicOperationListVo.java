/*
 * One user's operation count at a point in time, with the count held as a Long.
 */
package com.velvavia.zhxg.pojos.vo.app;

import java.util.Date;
import lombok.Data;

@Data
public class UserDynamicOperationListVo {
    private Date dateTime;
    private String userId;
    private String userNo;
    private String userName;
    private Long count;
}
