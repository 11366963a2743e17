/*
 * An organ's name, number, parent number, type and id.
 */
package com.velvavia.zhxg.pojos.vo.manager.core;

import lombok.Data;

@Data
public class OrganNameVo {
    private String name;
    private String no;
    private String parentNo;
    private String type;
    private String id;
}
