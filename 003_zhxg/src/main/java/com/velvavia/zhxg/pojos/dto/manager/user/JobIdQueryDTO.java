/*
 * Query by a number and a type for job ids.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class JobIdQueryDTO {
    private String no;
    private String type;
}
