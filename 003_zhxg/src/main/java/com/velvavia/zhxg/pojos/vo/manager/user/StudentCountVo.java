/*
 * A name paired with a Long count; the count is boxed, so it can be null.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class StudentCountVo {
    private String name;
    private Long count;
}
