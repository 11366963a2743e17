/*
 * Carries seven string values for one record, each with a plain getter and setter, and bases
 * equals, hashCode and toString on all of them. There is no explicit constructor, so Java supplies
 * a public no-argument one and every field starts out null.
 */
package com.velvavia.zhxg.byscx.pojos.vo;

public class StudentsFdyVo {

    /**
     * id and userId are separate values, and equals requires both to match, along with userNo.
     */
    private String id;
    private String userId;
    private String userNo;
    /**
     * These four strings are independent and nullable; nothing in this class keeps more than one
     * of them set or checks their format.
     */
    private String bzr;
    private String fdyDuty;
    private String fdyJx;
    private String fdyGrade;

    public String getId() {
        return this.id;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public String getBzr() {
        return this.bzr;
    }

    public String getFdyDuty() {
        return this.fdyDuty;
    }

    public String getFdyJx() {
        return this.fdyJx;
    }

    public String getFdyGrade() {
        return this.fdyGrade;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserNo(final String userNo) {
        this.userNo = userNo;
    }

    public void setBzr(final String bzr) {
        this.bzr = bzr;
    }

    public void setFdyDuty(final String fdyDuty) {
        this.fdyDuty = fdyDuty;
    }

    public void setFdyJx(final String fdyJx) {
        this.fdyJx = fdyJx;
    }

    public void setFdyGrade(final String fdyGrade) {
        this.fdyGrade = fdyGrade;
    }

    /**
     * Compares in declaration order and stops at the first mismatch; a null field matches only a
     * null field.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StudentsFdyVo)) {
            return false;
        }
        final StudentsFdyVo other = (StudentsFdyVo) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) {
            return false;
        }
        final Object this$userNo = this.getUserNo();
        final Object other$userNo = other.getUserNo();
        if (this$userNo == null ? other$userNo != null : !this$userNo.equals(other$userNo)) {
            return false;
        }
        final Object this$bzr = this.getBzr();
        final Object other$bzr = other.getBzr();
        if (this$bzr == null ? other$bzr != null : !this$bzr.equals(other$bzr)) {
            return false;
        }
        final Object this$fdyDuty = this.getFdyDuty();
        final Object other$fdyDuty = other.getFdyDuty();
        if (this$fdyDuty == null ? other$fdyDuty != null : !this$fdyDuty.equals(other$fdyDuty)) {
            return false;
        }
        final Object this$fdyJx = this.getFdyJx();
        final Object other$fdyJx = other.getFdyJx();
        if (this$fdyJx == null ? other$fdyJx != null : !this$fdyJx.equals(other$fdyJx)) {
            return false;
        }
        final Object this$fdyGrade = this.getFdyGrade();
        final Object other$fdyGrade = other.getFdyGrade();
        if (this$fdyGrade == null ? other$fdyGrade != null : !this$fdyGrade.equals(other$fdyGrade)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass narrowing this check makes equality fail in both directions against a plain
     * StudentsFdyVo.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof StudentsFdyVo;
    }

    /**
     * Seeded with 1, each field applies result*59 plus its hash, or 43 for null. With every field
     * null the first four steps give 102, 6061, 357642 and 21100921. The later steps exceed the
     * int range and wrap silently, which still keeps equal objects hashing alike.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        final Object $userId = this.getUserId();
        result = result * 59 + (($userId == null) ? 43 : $userId.hashCode());
        final Object $userNo = this.getUserNo();
        result = result * 59 + (($userNo == null) ? 43 : $userNo.hashCode());
        final Object $bzr = this.getBzr();
        result = result * 59 + (($bzr == null) ? 43 : $bzr.hashCode());
        final Object $fdyDuty = this.getFdyDuty();
        result = result * 59 + (($fdyDuty == null) ? 43 : $fdyDuty.hashCode());
        final Object $fdyJx = this.getFdyJx();
        result = result * 59 + (($fdyJx == null) ? 43 : $fdyJx.hashCode());
        final Object $fdyGrade = this.getFdyGrade();
        result = result * 59 + (($fdyGrade == null) ? 43 : $fdyGrade.hashCode());
        return result;
    }

    /**
     * Unset fields print as "null", so an empty record shows seven "null" values.
     */
    public String toString() {
        return "StudentsFdyVo(id=" + this.getId() + ", userId=" + this.getUserId() + ", userNo=" + this.getUserNo() + ", bzr=" + this.getBzr() + ", fdyDuty=" + this.getFdyDuty() + ", fdyJx=" + this.getFdyJx() + ", fdyGrade=" + this.getFdyGrade() + ")";
    }
}
