/*
 * A tag as edited: its id and name.
 */
package com.velvavia.zhxg.pojos.dto.manager.tag;

import lombok.Data;

@Data
public class TagEditDTO {
    private String id;
    private String name;
}
