/*
 * Carries the avatar value that replaces a user's picture.
 */
package com.velvavia.zhxg.pojos.dto.app.user;

import lombok.Data;

@Data
public class ReplacePictureDTO {
    private String avatar;
}
