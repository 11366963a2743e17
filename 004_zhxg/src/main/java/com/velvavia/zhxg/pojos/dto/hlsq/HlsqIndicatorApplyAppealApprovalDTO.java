/*
 * Carries a decision on an appeal against one record: the record id, the appeal result, an
 * optional score after the appeal and an optional rejection reason. Bean Validation marks id and
 * appealResult as required, while the other two fields have no checks. equals, hashCode and
 * toString cover all four fields, in declaration order.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import com.baomidou.mybatisplus.annotation.TableField;

import javax.validation.constraints.NotEmpty;

public class HlsqIndicatorApplyAppealApprovalDTO {

    @TableField(value="id")
    @NotEmpty(message = "申请记录ID不能为空")
    private String id;

    @TableField(value="appeal_result")
    @NotEmpty(message = "申诉结果不能为空")
    private String appealResult;//申诉结果

    /**
     * appealScore is a String with no constraint, so an empty or non-numeric value passes
     * validation. Any numeric meaning is left to the code that reads it.
     */
    @TableField(value="appeal_score")
    private String appealScore;//申诉后分数

    /**
     * No constraint links rejectReason to appealResult, so it may be null whatever result is
     * given.
     */
    @TableField(value="reject_reason")
    private String rejectReason;//拒绝原因

    public String getId() {
        return this.id;
    }

    public String getAppealResult() {
        return this.appealResult;
    }

    public String getAppealScore() {
        return this.appealScore;
    }

    public String getRejectReason() {
        return this.rejectReason;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setAppealResult(final String appealResult) {
        this.appealResult = appealResult;
    }

    public void setAppealScore(final String appealScore) {
        this.appealScore = appealScore;
    }

    public void setRejectReason(final String rejectReason) {
        this.rejectReason = rejectReason;
    }

    @Override
    public boolean equals(final Object o) {
        // Both sides must match on all four fields, where null matches only null. The first
        // differing field ends the check.
        if (o == this) return true;
        if (!(o instanceof HlsqIndicatorApplyAppealApprovalDTO)) return false;
        final HlsqIndicatorApplyAppealApprovalDTO other = (HlsqIndicatorApplyAppealApprovalDTO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$appealResult = this.getAppealResult();
        final Object other$appealResult = other.getAppealResult();
        if (this$appealResult == null ? other$appealResult != null : !this$appealResult.equals(other$appealResult)) return false;
        final Object this$appealScore = this.getAppealScore();
        final Object other$appealScore = other.getAppealScore();
        if (this$appealScore == null ? other$appealScore != null : !this$appealScore.equals(other$appealScore)) return false;
        final Object this$rejectReason = this.getRejectReason();
        final Object other$rejectReason = other.getRejectReason();
        if (this$rejectReason == null ? other$rejectReason != null : !this$rejectReason.equals(other$rejectReason)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof HlsqIndicatorApplyAppealApprovalDTO;
    }

    /**
     * Folds the four fields in as result*59 plus each hash, or plus 43 for null. With all four
     * null the steps give 102, 6061, 357642 and 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $appealResult = this.getAppealResult();
        result = result * PRIME + ($appealResult == null ? 43 : $appealResult.hashCode());
        final Object $appealScore = this.getAppealScore();
        result = result * PRIME + ($appealScore == null ? 43 : $appealScore.hashCode());
        final Object $rejectReason = this.getRejectReason();
        result = result * PRIME + ($rejectReason == null ? 43 : $rejectReason.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "HlsqIndicatorApplyAppealApprovalDTO(id=" + this.getId() + ", appealResult=" + this.getAppealResult() + ", appealScore=" + this.getAppealScore() + ", rejectReason=" + this.getRejectReason() + ")";
    }
}
