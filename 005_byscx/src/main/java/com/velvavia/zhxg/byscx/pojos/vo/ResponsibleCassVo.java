/*
 * Holds three counts as boxed Long values with getters, setters and value-based equals, hashCode
 * and toString. Because the counts are boxed, an unset count is null rather than 0.
 */
package com.velvavia.zhxg.byscx.pojos.vo;

public class ResponsibleCassVo {
    /**
     * Nullable: unboxing a null count into a long, for arithmetic or comparison, throws
     * NullPointerException.
     */
    private Long classCount;
    private Long bksCount;
    private Long yjsCount;

    public ResponsibleCassVo() {
    }

    public Long getClassCount() {
        return classCount;
    }

    public Long getBksCount() {
        return bksCount;
    }

    public Long getYjsCount() {
        return yjsCount;
    }

    public void setClassCount(Long classCount) {
        this.classCount = classCount;
    }

    public void setBksCount(Long bksCount) {
        this.bksCount = bksCount;
    }

    public void setYjsCount(Long yjsCount) {
        this.yjsCount = yjsCount;
    }

    /**
     * Long.equals compares numeric value, and null matches only null. Counts are checked in order
     * classCount, bksCount, yjsCount, and the first difference returns false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ResponsibleCassVo)) {
            return false;
        }
        final ResponsibleCassVo other = (ResponsibleCassVo) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$classCount = this.getClassCount();
        final Object other$classCount = other.getClassCount();
        if (this$classCount == null ? other$classCount != null : !this$classCount.equals(other$classCount)) {
            return false;
        }
        final Object this$bksCount = this.getBksCount();
        final Object other$bksCount = other.getBksCount();
        if (this$bksCount == null ? other$bksCount != null : !this$bksCount.equals(other$bksCount)) {
            return false;
        }
        final Object this$yjsCount = this.getYjsCount();
        final Object other$yjsCount = other.getYjsCount();
        if (this$yjsCount == null ? other$yjsCount != null : !this$yjsCount.equals(other$yjsCount)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ResponsibleCassVo;
    }

    /**
     * Long's hash of a small non-negative value is the value itself. So classCount = 1 with the
     * rest null gives 1*59+1 = 60, then 60*59+43 = 3583, then 3583*59+43 = 211440. With all three
     * null the result is 357642.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $classCount = this.getClassCount();
        result = result * 59 + (($classCount == null) ? 43 : $classCount.hashCode());
        final Object $bksCount = this.getBksCount();
        result = result * 59 + (($bksCount == null) ? 43 : $bksCount.hashCode());
        final Object $yjsCount = this.getYjsCount();
        result = result * 59 + (($yjsCount == null) ? 43 : $yjsCount.hashCode());
        return result;
    }

    public String toString() {
        return "ResponsibleCassVo(classCount=" + this.getClassCount() + ", bksCount=" + this.getBksCount() + ", yjsCount=" + this.getYjsCount() + ")";
    }
}
