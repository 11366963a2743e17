/*
 * Carries two values as Strings, with getters and setters generated by Lombok @Data.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class XrkxlyrzsVo {
    private String bxqzxyyrs;
    private String bxqxlzxrs;
}
