/*
 * Extends FileDTO, keeping its non-blank file check, and adds a type string.
 */
package com.velvavia.zhxg.pojos.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TypeFileDTO extends FileDTO {
    private String type;
}
