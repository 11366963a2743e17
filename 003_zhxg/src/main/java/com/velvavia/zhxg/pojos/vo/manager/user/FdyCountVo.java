/*
 * Holds male, female and other counts, each stored as a string.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class FdyCountVo {
    private String maleCount;
    private String femaleCount;
    private String otherCount;
}
