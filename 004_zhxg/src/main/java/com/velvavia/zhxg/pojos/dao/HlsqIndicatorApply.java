/*
 * Maps one indicator application row, with its approval and appeal details, onto table columns
 * through the MyBatis-Plus @TableField names, and inherits further fields from DaoBase. Every time
 * value is held as a String. The appeal score is also a String while the first score is an
 * Integer, so callers convert them themselves.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, toString, equals and hashCode. callSuper = true makes equality also
 * compare the fields inherited from DaoBase, so two objects whose columns here match but whose
 * base fields differ are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HlsqIndicatorApply extends DaoBase {
    //标题
    @TableField("title")
    private String title;
    //所属学院
    @TableField("college")
    private String college;
    /**
     * Column college_no, kept beside the college name; they are separate columns and nothing here
     * keeps them in step.
     */
    @TableField("college_no")
    private String collegeNo;
    //指标一
    @TableField("first_indicator")
    private String firstIndicator;
    //指标二
    @TableField("second_indicator")
    private String secondIndicator;
    //指标三
    @TableField("third_indicator")
    private String thirdIndicator;
    //申请附件
    @TableField("picture")
    private String picture;
    //申请链接
    @TableField("link")
    private String link;
    //申请人
    @TableField("apply_person")
    private String applyPerson;
    /**
     * Applicant id in apply_person_id, stored apart from the applicant name in apply_person.
     */
    @TableField("apply_person_id")
    private String applyPersonId;
    //申请状态
    @TableField("status")
    private Integer status;
    //分数
    @TableField("score")
    private Integer score;
    //全部审批人
    @TableField("all_approver")
    private String allApprover;
    //审批人
    @TableField("approver")
    private String approver;
    //审批人id
    @TableField("approver_id")
    private String approverId;
    //审批部门
    @TableField("approval_unit")
    private String approvalUnit;
    //审批时间
    @TableField("approval_time")
    private String approvalTime;
    //申请时间
    @TableField("apply_time")
    private String applyTime;
    //发起人
    @TableField("initiator")
    private String initiator;
    //发起人id
    @TableField("initiator_id")
    private String initiatorId;
    //申请备注
    @TableField("remark")
    private String remark;
    //申诉原因
    @TableField("appeal_reason")
    private String appealReason;
    //申诉结果
    @TableField("appeal_result")
    private String appealResult;
    //拒绝原因
    @TableField("reject_reason")
    private String rejectReason;
    //申诉之后分数
    @TableField("appeal_score")
    private String appealScore;
    //申述时间
    @TableField("appeal_time")
    private String appealTime;
    //申诉人
    @TableField("appeal_person")
    private String appealPerson;
    /**
     * Id of the appellant, paired with the appealPerson name above.
     */
    @TableField("appeal_person_id")
    private String appealPersonId;
    //申诉审批时间
    @TableField("appeal_approval_time")
    private String appealApprovalTime;
    //申诉审批人
    @TableField("appeal_approval_person")
    private String appealApprovalPerson;
    /**
     * Id of the appeal approver, paired with appealApprovalPerson above.
     */
    @TableField("appeal_approval_person_id")
    private String appealApprovalPersonId;
    //审批备注
    @TableField("approval_remark")
    private String approvalRemark;
}
