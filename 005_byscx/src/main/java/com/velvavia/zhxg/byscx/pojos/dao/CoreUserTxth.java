/*
 * Maps one row of the core_user_txth table to a MyBatis-Plus entity, with each field bound to its
 * column by an explicit @TableField name rather than by name conversion. Lombok @Data generates
 * the accessors, and equals/hashCode also compare the fields inherited from DaoBase, so two
 * records with equal columns here but different base fields are not equal.
 */
package com.velvavia.zhxg.byscx.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 班主任历史聊天记录
 *
 */
@Data
@TableName(value = "core_user_txth")
@EqualsAndHashCode(callSuper = true)
public class CoreUserTxth extends DaoBase {

    /**
     * 年级 加id
     */
    @TableField(value = "school_year")
    private String schoolYear;

    /**
     * 学期
     */
    @TableField(value = "semester")
    private String semester;

    /**
     * 地点
     */
    @TableField(value = "place_name")
    private String placeName;

    /**
     * 聊天时间
     */
    @TableField(value = "chat_time")
    private Date chatTime;

    /**
     * 学生学号 加id
     */
    @TableField(value = "user_no")
    private String userNo;

    /**
     * 用户名称
     */
    @TableField(value = "user_name")
    private String userName;

    /**
     * 班主任编号
     */
    @TableField(value = "teacher_no")
    private String teacherNo;

    /**
     * 班主任名称
     */
    @TableField(value = "teacher_name")
    private String teacherName;

    /**
     * 主题
     */
    @TableField(value = "chart_content")
    private String chartContent;

    /**
     * 聊天备注
     */
    @TableField(value = "chat_remark")
    private String chatRemark;

    /**
     * 事件类型
     */
    @TableField(value = "event_type")
    private String eventType;

    /**
     * 事件状态
     */
    @TableField(value = "chat_status")
    private String chatStatus;

    /**
     * 聊天类型
     */
    @TableField(value = "chat_type")
    private String chatType;

    /**
     * 图片地址
     */
    @TableField(value = "photo_url")
    private String photoUrl;

    /**
     * 0为未评价， 1为已经评价
     */
    @TableField(value = "is_appraise")
    private Byte isAppraise;

    /**
     * 家长
     */
    @TableField(value = "patriarch")
    private String patriarch;

    /**
     * Being a boxed Boolean, this can hold null as well as true or false, and Lombok names its
     * accessors getIsDisplay and setIsDisplay because it strips the "is" prefix only for primitive
     * boolean.
     */
    @TableField(value = "is_display")
    private Boolean isDisplay;

    /**
     * Kept as a String column apart from userNo, and nothing in this class keeps the two
     * consistent.
     */
    @TableField(value = "user_id")
    private String userId;
}
