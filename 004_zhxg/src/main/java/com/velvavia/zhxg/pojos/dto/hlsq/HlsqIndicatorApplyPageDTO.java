/*
 * Extends PageDTO with six optional filters for a paged query: a college, three indicator levels
 * and two Integer values, status and isApply. equals and hashCode defer to the parent first and
 * then add the six fields, handling status and isApply before the strings. toString shows only the
 * six filters. No field carries a validation or column annotation.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import com.velvavia.util.pojos.PageDTO;

public class HlsqIndicatorApplyPageDTO extends PageDTO {

    private String college;//学院
    private String firstIndicator;//一级指标
    private String secondIndicator;//二级指标
    private String thirdIndicator;//三级指标
    /**
     * status and isApply are boxed Integers, so null stays distinct from 0 in equals, and in
     * hashCode a null adds 43 while 0 adds 0.
     */
    private Integer status;//状态
    private Integer isApply;//是否已申诉

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof HlsqIndicatorApplyPageDTO)) return false;
        final HlsqIndicatorApplyPageDTO other = (HlsqIndicatorApplyPageDTO) o;
        if (!other.canEqual((Object) this)) return false;
        // Parent equality is checked before any of the six filters, so differing inherited state
        // ends the comparison early.
        if (!super.equals(o)) return false;
        // status and isApply are compared before the string fields. The order only changes where
        // the comparison stops, never its result.
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$isApply = this.getIsApply();
        final Object other$isApply = other.getIsApply();
        if (this$isApply == null ? other$isApply != null : !this$isApply.equals(other$isApply)) return false;
        final Object this$college = this.getCollege();
        final Object other$college = other.getCollege();
        if (this$college == null ? other$college != null : !this$college.equals(other$college)) return false;
        final Object this$firstIndicator = this.getFirstIndicator();
        final Object other$firstIndicator = other.getFirstIndicator();
        if (this$firstIndicator == null ? other$firstIndicator != null : !this$firstIndicator.equals(other$firstIndicator))
            return false;
        final Object this$secondIndicator = this.getSecondIndicator();
        final Object other$secondIndicator = other.getSecondIndicator();
        if (this$secondIndicator == null ? other$secondIndicator != null : !this$secondIndicator.equals(other$secondIndicator))
            return false;
        final Object this$thirdIndicator = this.getThirdIndicator();
        final Object other$thirdIndicator = other.getThirdIndicator();
        if (this$thirdIndicator == null ? other$thirdIndicator != null : !this$thirdIndicator.equals(other$thirdIndicator))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof HlsqIndicatorApplyPageDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starts from super.hashCode(), then folds in status, isApply and the four strings in the
        // order equals checks them, each as result*59 plus its hash, or plus 43 for null. Example:
        // a parent hash of 1 and status 0 gives 1*59+0=59, then a null isApply gives
        // 59*59+43=3524.
        int result = super.hashCode();
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $isApply = this.getIsApply();
        result = result * PRIME + ($isApply == null ? 43 : $isApply.hashCode());
        final Object $college = this.getCollege();
        result = result * PRIME + ($college == null ? 43 : $college.hashCode());
        final Object $firstIndicator = this.getFirstIndicator();
        result = result * PRIME + ($firstIndicator == null ? 43 : $firstIndicator.hashCode());
        final Object $secondIndicator = this.getSecondIndicator();
        result = result * PRIME + ($secondIndicator == null ? 43 : $secondIndicator.hashCode());
        final Object $thirdIndicator = this.getThirdIndicator();
        result = result * PRIME + ($thirdIndicator == null ? 43 : $thirdIndicator.hashCode());
        return result;
    }

    public String getCollege() {
        return this.college;
    }

    public String getFirstIndicator() {
        return this.firstIndicator;
    }

    public String getSecondIndicator() {
        return this.secondIndicator;
    }

    public String getThirdIndicator() {
        return this.thirdIndicator;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getIsApply() {
        return this.isApply;
    }

    public void setCollege(final String college) {
        this.college = college;
    }

    public void setFirstIndicator(final String firstIndicator) {
        this.firstIndicator = firstIndicator;
    }

    public void setSecondIndicator(final String secondIndicator) {
        this.secondIndicator = secondIndicator;
    }

    public void setThirdIndicator(final String thirdIndicator) {
        this.thirdIndicator = thirdIndicator;
    }

    /**
     * Any Integer, including negatives and null, is accepted; no range is checked here.
     */
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setIsApply(final Integer isApply) {
        this.isApply = isApply;
    }

    /**
     * The inherited PageDTO state is not printed, so the text alone cannot tell apart two requests
     * that differ only in that state.
     */
    @Override
    public String toString() {
        return "HlsqIndicatorApplyPageDTO(college=" + this.getCollege() + ", firstIndicator=" + this.getFirstIndicator() + ", secondIndicator=" + this.getSecondIndicator() + ", thirdIndicator=" + this.getThirdIndicator() + ", status=" + this.getStatus() + ", isApply=" + this.getIsApply() + ")";
    }
}
