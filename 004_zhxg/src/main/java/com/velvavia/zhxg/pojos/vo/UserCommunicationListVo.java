/*
 * Holds a user's no, name, Integer sex and department name.
 */
package com.velvavia.zhxg.pojos.vo;


import lombok.Data;

@Data
public class UserCommunicationListVo {
    private String no;
    private String name;
    private Integer sex;
    private String departmentName;
}
