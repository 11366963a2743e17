/*
 * Carries one indicator approval row for a paged list, with Lombok generating accessors, equals,
 * hashCode and toString. Fields marked with TableField are bound to the named columns, while the
 * three indicator names and the apply time and appeal fields have no explicit column binding.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import com.baomidou.mybatisplus.annotation.TableField;

import lombok.Data;

/**
 * HlsqIndicatorApprovalPageVo — Page list VO.
 *
 */
@Data
public class HlsqIndicatorApprovalPageVo {
    // approval fields
    @TableField("id")
    private String id;

    @TableField("title")
    private String title;

    @TableField("college")
    private String college;

    /**
     * 学院编号
     */
    @TableField("college_no")
    private String collegeNo;

    // indicator names
    private String firstIndicatorName;
    private String secondIndicatorName;
    private String thirdIndicatorName;

    @TableField("picture")
    private String picture;

    @TableField("link")
    private String link;

    @TableField("apply_person")
    private String applyPerson;

    @TableField("apply_person_id")
    private String applyPersonId;

    /**
     * 审核状态
     */
    @TableField("status")
    private Integer status;

    /**
     * Score and status are boxed Integer, so they stay null when the row has no value instead of
     * defaulting to zero.
     */
    @TableField("score")
    private Integer score;

    @TableField("approval_time")
    private String approvalTime;

    private String applyTime;
    private String appealReason;
    private String appealResult;
    private Integer appealScore;
}
