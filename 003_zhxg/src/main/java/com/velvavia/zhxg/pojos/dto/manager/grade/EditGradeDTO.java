/*
 * A grade as edited: id, number, name, usage flag and sort order.
 */
package com.velvavia.zhxg.pojos.dto.manager.grade;

import lombok.Data;

@Data
public class EditGradeDTO {
    private String id;
    private String no;
    private String name;
    private Integer isUsed;
    private Integer sort;
}
