/* Stand-in for the velvavia framework (no registry serves it): an error that is answered as an ApiResp with its code and message. */
package com.velvavia.util.exception;

import lombok.Getter;

@Getter
public class ApiException extends RuntimeException {
    public static final int DEFAULT_CODE = 500;

    private final int code;

    public ApiException(String msg) {
        this(DEFAULT_CODE, msg);
    }

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
