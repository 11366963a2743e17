/*
 * A group of user-info fields on one table, with its sort, path and icon; column keeps the group's
 * fields in list order.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import java.util.List;
import lombok.Data;

@Data
public class UserInfoFieldVo {
    private List<UserInfoFieldColumnVo> column;
    private String group;
    private String groupTable;
    private Integer sort;
    private String path;
    private String icon;
}
