/*
 * Carries one dynamic's id, name and parent id from the client.
 */
package com.velvavia.zhxg.pojos.dto;

import lombok.Data;

@Data
public class DynamicEditDto {
    private String id;
    private String name;
    private String parent;
}
