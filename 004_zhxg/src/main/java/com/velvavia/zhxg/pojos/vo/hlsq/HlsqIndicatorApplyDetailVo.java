/*
 * Holds the details of one indicator application for display: the title, college and applicant,
 * the names of its first, second and third level indicators, the approval result, and the appeal
 * fields. Most fields carry explicit column names through the MyBatis-Plus field annotation; the
 * three indicator names carry none. The score is an Integer, but the appeal score and every time
 * value are kept as plain Strings, so no date or number parsing happens here.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString from the fields, plus a
 * no-argument constructor, since no field is final. Every field is a nullable wrapper or String,
 * so an instance can be built empty and filled field by field.
 */
@Data
public class HlsqIndicatorApplyDetailVo{

    /**
     * 标题
     */
    @TableField("title")
    private String title;

    /**
     * 学院
     */
    @TableField("college")
    private String college;

    /**
     * 一级指标名称
     */
    private String firstIndicatorName;

    /**
     * 二级指标名称
     */
    private String secondIndicatorName;

    /**
     * 三级指标名称
     */
    private String  thirdIndicatorName;

    /**
     * 图片
     */
    @TableField("picture")
    private String picture;

    /**
     * 链接
     */
    @TableField("link")
    private String link;

    /**
     * 申请人
     */
    @TableField("apply_person")
    private String applyPerson;

    /**
     * 申请状态
     */
    @TableField("status")
    private Integer status;

    /**
     * 审批分数
     */
    @TableField("score")
    private Integer score;

    /**
     * 全部审批人
     */
    @TableField("all_approver")
    private String allApprover;

    /**
     * 审批人
     */
    @TableField("approver")
    private String approver;

    /**
     * 审批单位
     */
    @TableField("approval_unit")
    private String approvalUnit;

    /**
     * 审批时间
     */
    @TableField("approval_time")
    private String approvalTime;


    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 申诉理由
     */
    @TableField("appeal_reason")
    private String appealReason;

    /**
     * 申诉结果
     */
    @TableField("appeal_result")
    private String appealResult;

    /**
     * 拒绝理由
     */
    @TableField("reject_reason")
    private String rejectReason;

    /**
     * 申诉分数
     */
    @TableField("appeal_score")
    private String appealScore;

    /**
     * 申诉时间
     */
    @TableField("appeal_time")
    private String appealTime;

    /**
     * 申诉人
     */
    @TableField("appeal_person")
    private String appealPerson;

    /**
     * 申诉人ID
     */
    @TableField("appeal_person_id")
    private String appealPersonId;

    /**
     * 申诉审批时间
     */
    @TableField("appeal_approval_time")
    private String appealApprovalTime;

    /**
     * 申诉审批人
     */
    @TableField("appeal_approval_person")
    private String appealApprovalPerson;


    /**
     * 申诉审批人ID
     */
    @TableField("appeal_approval_person_id")
    private String appealApprovalPersonId;

    /**
     * 审批备注
     */
    @TableField("approval_remark")
    private String approvalRemark;

}
