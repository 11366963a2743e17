/*
 * Identifies one user both by id and by number for an API call.
 */
package com.velvavia.zhxg.pojos.dto.api;

import lombok.Data;

@Data
public class ApiFullUserDTO {
    private String id;
    private String no;
}
