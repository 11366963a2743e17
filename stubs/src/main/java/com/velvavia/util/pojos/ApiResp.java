/* Stand-in for the velvavia framework (no registry serves it): the body of every answer. */
package com.velvavia.util.pojos;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * code 0 is success; any other code carries msg as the reason (401: sign in first).
 */
@Data
@NoArgsConstructor
public class ApiResp<T> {
    public static final int OK = 0;
    public static final int NEED_LOGIN = 401;

    private int code;
    private String msg;
    private T data;
    private Long total;

    public ApiResp(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> ApiResp<T> respOK(T data) {
        return new ApiResp<>(OK, "ok", data);
    }

    public static <T> ApiResp<List<T>> respOK(List<T> data, long total) {
        ApiResp<List<T>> resp = respOK(data);
        resp.setTotal(total);
        return resp;
    }

    public static <T> ApiResp<T> respCust(int code, String msg) {
        return new ApiResp<>(code, msg, null);
    }

    public static <T> ApiResp<T> respNeedLogin(String msg) {
        return respCust(NEED_LOGIN, msg);
    }

    /** The older name of total. */
    @JsonIgnore
    public Long getRecordsTotal() {
        return total;
    }

    public boolean successful() {
        return code == OK;
    }
}
