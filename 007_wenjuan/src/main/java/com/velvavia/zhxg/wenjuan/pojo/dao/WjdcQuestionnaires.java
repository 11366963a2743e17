/*
 * Entity for one questionnaire row in table wjdc_questionnaires, adding title, description,
 * pictures, an answer window, a submit message and the owning user to the common DaoBase fields.
 */
package com.velvavia.zhxg.wenjuan.pojo.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.velvavia.util.pojos.DaoBase;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 问卷表
 */
@TableName(value = "wjdc_questionnaires")
@Data
@EqualsAndHashCode(callSuper = true)
public class WjdcQuestionnaires extends DaoBase {
    private String title;
    private String content;
    private String pics;
    /**
     * Start and end times are read and written as text in the pattern yyyy-MM-dd HH:mm:ss,
     * interpreted in GMT+8 rather than the server's zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;
    /**
     * The tests expect this text to come back as the reply data when a user submits a sheet.
     */
    private String submitTips;
    private String userId;
}
