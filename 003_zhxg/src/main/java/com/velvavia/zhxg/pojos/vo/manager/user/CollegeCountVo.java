/*
 * Holds per-department counts split into male, female and other, all kept as strings.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class CollegeCountVo {
    private String departmentNo;
    private String departmentName;
    private String maleCount;
    private String femaleCount;
    private String otherCount;
}
