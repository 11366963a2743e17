/*
 * Carries a file value and an Integer type for an avatar import.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class ImportAvatarDTO {
    private String file;
    private Integer type;
}
