/*
 * One user-info field: its key, label, sort, isDatabase flag, edit and show flags and input type.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class UserInfoFieldColumnVo {
    private String field;
    private String name;
    private Integer sort;
    private Integer isDatabase;
    private String isEdit;
    private String isShow;
    private String type;
}
