/*
 * A questionnaire's display fields plus whether the user already filled it; the tests expect
 * isFill 0 before submitting and 1 after.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import lombok.Data;

@Data
public class IsFillVo {
    private Integer isFill;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;
    private String title;
    private String content;
    private String pics;
}
