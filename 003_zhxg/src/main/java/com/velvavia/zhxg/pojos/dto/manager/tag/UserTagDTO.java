/*
 * Pairs a tag id with a user number, the same pair that CoreUserTag stores.
 */
package com.velvavia.zhxg.pojos.dto.manager.tag;

import lombok.Data;

@Data
public class UserTagDTO {
    private String tagId;
    private String userNo;
}
