/* Stand-in for the velvavia framework (no registry serves it): answers errors as an ApiResp. */
package com.velvavia.core.config;

import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.log.LogFactory;

import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;

import javax.annotation.Resource;
import javax.validation.ConstraintViolationException;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * ApiException gives its own code; failed validation (bean validation or hutool's Validator) and
 * unreadable requests 400; anything else 500 with its message.
 */
@RestControllerAdvice
public class ApiExceptionHandler {
    public static final int BAD_REQUEST = 400;

    @Resource
    ObjectProvider<WebHooks> hooks;

    @ExceptionHandler(ApiException.class)
    public ApiResp<Object> api(ApiException e) {
        return ApiResp.respCust(e.getCode(), e.getMessage());
    }

    /** Also covers MethodArgumentNotValidException, a BindException. */
    @ExceptionHandler(BindException.class)
    public ApiResp<Object> bind(BindException e) {
        FieldError error = e.getFieldError();
        String msg = error == null ? e.getMessage() : error.getDefaultMessage();
        return ApiResp.respCust(BAD_REQUEST, msg);
    }

    @ExceptionHandler({ConstraintViolationException.class, ValidateException.class,
            HttpMessageNotReadableException.class, MissingServletRequestParameterException.class})
    public ApiResp<Object> invalid(Exception e) {
        return ApiResp.respCust(BAD_REQUEST, e.getMessage());
    }

    @ExceptionHandler(Exception.class)
    public ApiResp<?> other(Exception e) {
        WebHooks webHooks = hooks == null ? null : hooks.getIfAvailable();
        ApiResp<String> answer = webHooks == null ? null : webHooks.exceptionAnswer(e);
        if (answer != null) {
            return answer;
        }
        LogFactory.get().error(e);
        return ApiResp.respCust(ApiException.DEFAULT_CODE, String.valueOf(e.getMessage()));
    }
}
