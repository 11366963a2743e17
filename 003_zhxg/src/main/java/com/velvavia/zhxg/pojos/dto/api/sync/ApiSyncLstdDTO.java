/*
 * Names one user by number for the lstd sync API.
 */
package com.velvavia.zhxg.pojos.dto.api.sync;

import lombok.Data;

@Data
public class ApiSyncLstdDTO {
    private String userNo;
}
