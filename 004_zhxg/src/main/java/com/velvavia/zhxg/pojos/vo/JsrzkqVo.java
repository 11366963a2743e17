/*
 * Bean of four String values with Lombok-generated getters, setters and equality.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class JsrzkqVo {
    private String dyyz;
    private String fzyz;
    private String xxyz;
    private String whyz;
}
