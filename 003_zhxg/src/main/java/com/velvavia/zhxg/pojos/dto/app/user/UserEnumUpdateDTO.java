/*
 * Carries an id and the type value to set on it.
 */
package com.velvavia.zhxg.pojos.dto.app.user;

import lombok.Data;

@Data
public class UserEnumUpdateDTO {
    private String id;
    private String type;
}
