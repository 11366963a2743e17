/*
 * The number, name, id and type of one named item.
 */
package com.velvavia.zhxg.pojos.vo.app;

import lombok.Data;

@Data
public class NameVo {
    private String no;
    private String name;
    private String id;
    private String type;
}
