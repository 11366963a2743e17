/*
 * Asks for one user's fields within a single group table.
 */
package com.velvavia.zhxg.pojos.dto.userinfofield;

import lombok.Data;

@Data
public class UserInfoFieldDTO {
    private String userId;
    private String groupTable;
}
