/*
 * Represents one row of core_user_borrowing_records through MyBatis-Plus: mark, title, bar code,
 * index number, user number, repaid time, borrowing date, semester and school year, each a String.
 * Dates and times go in and out as text, so nothing here parses, orders or validates them. equals
 * runs the identity, type, canEqual and DaoBase checks, then walks the nine fields in declaration
 * order and stops at the first mismatch. hashCode folds the same nine fields, in the same order,
 * onto super.hashCode(), which keeps equal objects hashing alike when DaoBase is consistent.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

@TableName("core_user_borrowing_records")
public class CoreUserBorrowingRecords extends DaoBase {
    @TableField(
            value = "mark"
    )
    private String mark;
    @TableField(
            value = "title"
    )
    private String title;
    /**
     * The bar code is kept as text, so leading zeros and surrounding spaces are preserved and take
     * part in equality.
     */
    @TableField(
            value = "bar_code"
    )
    private String barCode;
    @TableField(
            value = "index_number"
    )
    private String indexNumber;
    @TableField(
            value = "user_no"
    )
    private String userNo;
    /**
     * The repaid time is held as a String rather than a date type, so equality compares exact
     * characters. Two spellings of the same moment count as different.
     */
    @TableField(
            value = "repaid_time"
    )
    private String repaidTime;
    /**
     * The borrowing date follows the same text-only rule. Any ordering or range query on it
     * depends on the column's format, not on this class.
     */
    @TableField(
            value = "borrowing_date"
    )
    private String borrowingDate;
    @TableField(
            value = "semester"
    )
    private String semester;
    /**
     * Semester and school year are separate strings. Both must match for two records to be equal.
     */
    @TableField(
            value = "school_year"
    )
    private String schoolYear;

    public String getMark() {
        return this.mark;
    }

    public String getTitle() {
        return this.title;
    }

    public String getBarCode() {
        return this.barCode;
    }

    public String getIndexNumber() {
        return this.indexNumber;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public String getRepaidTime() {
        return this.repaidTime;
    }

    public String getBorrowingDate() {
        return this.borrowingDate;
    }

    public String getSemester() {
        return this.semester;
    }

    public String getSchoolYear() {
        return this.schoolYear;
    }

    public void setMark(final String mark) {
        this.mark = mark;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setBarCode(final String barCode) {
        this.barCode = barCode;
    }

    public void setIndexNumber(final String indexNumber) {
        this.indexNumber = indexNumber;
    }

    public void setUserNo(final String userNo) {
        this.userNo = userNo;
    }

    public void setRepaidTime(final String repaidTime) {
        this.repaidTime = repaidTime;
    }

    public void setBorrowingDate(final String borrowingDate) {
        this.borrowingDate = borrowingDate;
    }

    public void setSemester(final String semester) {
        this.semester = semester;
    }

    public void setSchoolYear(final String schoolYear) {
        this.schoolYear = schoolYear;
    }

    /**
     * Concatenates all nine getters in declaration order. Inherited DaoBase fields are absent, and
     * nulls print as the text null.
     */
    public String toString() {
        return "CoreUserBorrowingRecords(mark=" + this.getMark() + ", title=" + this.getTitle() + ", barCode=" + this.getBarCode() + ", indexNumber=" + this.getIndexNumber() + ", userNo=" + this.getUserNo() + ", repaidTime=" + this.getRepaidTime() + ", borrowingDate=" + this.getBorrowingDate() + ", semester=" + this.getSemester() + ", schoolYear=" + this.getSchoolYear() + ")";
    }

    public boolean equals(final Object o) {
        // Same object returns true immediately. instanceof then rejects null and unrelated types.
        if (o == this) {
            return true;
        } else if (!(o instanceof CoreUserBorrowingRecords)) {
            return false;
        } else {
            CoreUserBorrowingRecords other = (CoreUserBorrowingRecords)o;
            // The other object's canEqual is consulted, so a subclass that narrows it cannot be
            // equal to a plain record in one direction only.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                // Only after DaoBase's own equals agrees are the nine fields compared.
                return false;
            } else {
                // Each field comparison below follows one rule: both null passes, exactly one null
                // fails, and otherwise String.equals decides.
                Object this$mark = this.getMark();
                Object other$mark = other.getMark();
                if (this$mark == null) {
                    if (other$mark != null) {
                        return false;
                    }
                } else if (!this$mark.equals(other$mark)) {
                    return false;
                }

                Object this$title = this.getTitle();
                Object other$title = other.getTitle();
                if (this$title == null) {
                    if (other$title != null) {
                        return false;
                    }
                } else if (!this$title.equals(other$title)) {
                    return false;
                }

                // The bar code comparison uses a labeled block instead of a nested if. A break
                // means a match; falling out of the block reaches return false.
                barCodeMatches: {
                    Object this$barCode = this.getBarCode();
                    Object other$barCode = other.getBarCode();
                    if (this$barCode == null) {
                        if (other$barCode == null) {
                            break barCodeMatches;
                        }
                    } else if (this$barCode.equals(other$barCode)) {
                        break barCodeMatches;
                    }

                    return false;
                }

                Object this$indexNumber = this.getIndexNumber();
                Object other$indexNumber = other.getIndexNumber();
                if (this$indexNumber == null) {
                    if (other$indexNumber != null) {
                        return false;
                    }
                } else if (!this$indexNumber.equals(other$indexNumber)) {
                    return false;
                }

                Object this$userNo = this.getUserNo();
                Object other$userNo = other.getUserNo();
                if (this$userNo == null) {
                    if (other$userNo != null) {
                        return false;
                    }
                } else if (!this$userNo.equals(other$userNo)) {
                    return false;
                }

                // Repaid time is compared as raw text, so a record still waiting for a value
                // (null) never equals one that has it set.
                Object this$repaidTime = this.getRepaidTime();
                Object other$repaidTime = other.getRepaidTime();
                if (this$repaidTime == null) {
                    if (other$repaidTime != null) {
                        return false;
                    }
                } else if (!this$repaidTime.equals(other$repaidTime)) {
                    return false;
                }

                Object this$borrowingDate = this.getBorrowingDate();
                Object other$borrowingDate = other.getBorrowingDate();
                if (this$borrowingDate == null) {
                    if (other$borrowingDate != null) {
                        return false;
                    }
                } else if (!this$borrowingDate.equals(other$borrowingDate)) {
                    return false;
                }

                // The semester check again uses a labeled block: a break on a match, or the return
                // false below on a mismatch.
                semesterMatches: {
                    Object this$semester = this.getSemester();
                    Object other$semester = other.getSemester();
                    if (this$semester == null) {
                        if (other$semester == null) {
                            break semesterMatches;
                        }
                    } else if (this$semester.equals(other$semester)) {
                        break semesterMatches;
                    }

                    return false;
                }

                Object this$schoolYear = this.getSchoolYear();
                Object other$schoolYear = other.getSchoolYear();
                if (this$schoolYear == null) {
                    if (other$schoolYear != null) {
                        return false;
                    }
                } else if (!this$schoolYear.equals(other$schoolYear)) {
                    return false;
                }

                // Every field and the inherited state agreed.
                return true;
            }
        }
    }

    /**
     * Protected and overridable, so a subclass can declare which types it accepts as equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CoreUserBorrowingRecords;
    }

    public int hashCode() {
        int PRIME = 59;
        // Each following step computes result*59 plus the field's hash, or plus 43 when the field
        // is null. With s=0 and only mark set, the value is mark.hashCode()*59^8 plus the null
        // terms, wrapped to int.
        int result = super.hashCode();
        Object $mark = this.getMark();
        result = result * 59 + ($mark == null ? 43 : $mark.hashCode());
        Object $title = this.getTitle();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        Object $barCode = this.getBarCode();
        result = result * 59 + ($barCode == null ? 43 : $barCode.hashCode());
        Object $indexNumber = this.getIndexNumber();
        result = result * 59 + ($indexNumber == null ? 43 : $indexNumber.hashCode());
        Object $userNo = this.getUserNo();
        result = result * 59 + ($userNo == null ? 43 : $userNo.hashCode());
        Object $repaidTime = this.getRepaidTime();
        result = result * 59 + ($repaidTime == null ? 43 : $repaidTime.hashCode());
        Object $borrowingDate = this.getBorrowingDate();
        result = result * 59 + ($borrowingDate == null ? 43 : $borrowingDate.hashCode());
        Object $semester = this.getSemester();
        result = result * 59 + ($semester == null ? 43 : $semester.hashCode());
        // This is the last field folded. Reordering the steps changes every hash but not equals,
        // so hash-based collections stay consistent only if both methods cover the same fields.
        Object $schoolYear = this.getSchoolYear();
        result = result * 59 + ($schoolYear == null ? 43 : $schoolYear.hashCode());
        return result;
    }
}
