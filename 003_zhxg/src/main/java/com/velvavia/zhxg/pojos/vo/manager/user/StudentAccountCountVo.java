/*
 * Holds two counts as strings, noCount and isCount.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class StudentAccountCountVo {
    private String noCount;
    private String isCount;
}
