/*
 * Carries a batch of state changes, each pairing a type with a user number.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ChangeStateDTO {

    /**
     * Rejects only null; an empty list still passes validation.
     */
    @NotNull
    private List<userType> userTypeList;

    @Data
    public static class userType {
        @NotEmpty(message = "需要学生状态")
        private String type;

        @NotEmpty(message = "需要学生学号")
        private String userNo;
    }
}
