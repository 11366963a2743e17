/*
 * Pairs a college number with a user number.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class CollegeUserNoVo {
    private String collegeNo;
    private String userNo;
}
