/*
 * A school as edited: its id, name and number.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ.school;

import lombok.Data;

@Data
public class SchoolEditDTO {
    private String id;
    private String name;
    private String no;
}
