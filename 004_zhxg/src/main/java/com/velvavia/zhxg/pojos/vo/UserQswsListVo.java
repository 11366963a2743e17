/*
 * Pairs locationGroup with zf, both kept as strings.
 */
package com.velvavia.zhxg.pojos.vo;


import lombok.Data;

@Data
public class UserQswsListVo {
    private String locationGroup;
    private String zf;
}
