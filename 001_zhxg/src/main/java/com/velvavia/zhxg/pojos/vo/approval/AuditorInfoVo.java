/*
 * Names an auditor by user name and number, and their college by name and number.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import lombok.Data;

@Data
public class AuditorInfoVo {
    private String userName;
    private String userNo;
    private String collegeName;
    private String collegeNo;
}
