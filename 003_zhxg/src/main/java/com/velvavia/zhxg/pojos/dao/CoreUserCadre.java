/*
 * Maps a core_user_cadre row through MyBatis-Plus: user number, school year, student cadres,
 * level, semester and jx, all as strings. equals compares these six fields in declaration order
 * after the identity, type, canEqual and DaoBase checks, and returns false on the first mismatch.
 * hashCode combines the same six fields with super.hashCode(), multiplying by 59 at each step and
 * adding 43 for a null field.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

@TableName("core_user_cadre")
public class CoreUserCadre extends DaoBase {
    @TableField(
            value = "user_no"
    )
    private String userNo;
    @TableField(
            value = "school_year"
    )
    private String schoolYear;
    @TableField(
            value = "student_cadres"
    )
    private String studentCadres;
    /**
     * The column name is wrapped in backticks, so MyBatis-Plus writes it into generated SQL as a
     * quoted identifier. Removing them changes the SQL text sent to the database.
     */
    @TableField(
            value = "`level`"
    )
    private String level;
    @TableField(
            value = "semester"
    )
    private String semester;
    @TableField(
            value = "jx"
    )
    private String jx;

    public String getUserNo() {
        return this.userNo;
    }

    public String getSchoolYear() {
        return this.schoolYear;
    }

    public String getStudentCadres() {
        return this.studentCadres;
    }

    public String getLevel() {
        return this.level;
    }

    public String getSemester() {
        return this.semester;
    }

    public String getJx() {
        return this.jx;
    }

    public void setUserNo(final String userNo) {
        this.userNo = userNo;
    }

    public void setSchoolYear(final String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setStudentCadres(final String studentCadres) {
        this.studentCadres = studentCadres;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public void setSemester(final String semester) {
        this.semester = semester;
    }

    public void setJx(final String jx) {
        this.jx = jx;
    }

    /**
     * Six fields are printed through their getters. DaoBase state is not included.
     */
    public String toString() {
        return "CoreUserCadre(userNo=" + this.getUserNo() + ", schoolYear=" + this.getSchoolYear() + ", studentCadres=" + this.getStudentCadres() + ", level=" + this.getLevel() + ", semester=" + this.getSemester() + ", jx=" + this.getJx() + ")";
    }

    public boolean equals(final Object o) {
        // The identity shortcut comes first. null and other types fail the instanceof test that
        // follows.
        if (o == this) {
            return true;
        } else if (!(o instanceof CoreUserCadre)) {
            return false;
        } else {
            CoreUserCadre other = (CoreUserCadre)o;
            // canEqual is called on the other object, which keeps equality symmetric when a
            // subclass overrides it.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                // The inherited equality must pass before this class's own fields count.
                return false;
            } else {
                // Null-safe check: two nulls are treated as equal user numbers, and a single null
                // fails.
                Object this$userNo = this.getUserNo();
                Object other$userNo = other.getUserNo();
                if (this$userNo == null) {
                    if (other$userNo != null) {
                        return false;
                    }
                } else if (!this$userNo.equals(other$userNo)) {
                    return false;
                }

                // A break out of this labeled block means the school years match. Falling through
                // returns false.
                schoolYearMatches: {
                    Object this$schoolYear = this.getSchoolYear();
                    Object other$schoolYear = other.getSchoolYear();
                    if (this$schoolYear == null) {
                        if (other$schoolYear == null) {
                            break schoolYearMatches;
                        }
                    } else if (this$schoolYear.equals(other$schoolYear)) {
                        break schoolYearMatches;
                    }

                    return false;
                }

                Object this$studentCadres = this.getStudentCadres();
                Object other$studentCadres = other.getStudentCadres();
                if (this$studentCadres == null) {
                    if (other$studentCadres != null) {
                        return false;
                    }
                } else if (!this$studentCadres.equals(other$studentCadres)) {
                    return false;
                }

                // Level is compared as exact text, so values that differ only in case or spacing
                // are unequal.
                Object this$level = this.getLevel();
                Object other$level = other.getLevel();
                if (this$level == null) {
                    if (other$level != null) {
                        return false;
                    }
                } else if (!this$level.equals(other$level)) {
                    return false;
                }

                Object this$semester = this.getSemester();
                Object other$semester = other.getSemester();
                if (this$semester == null) {
                    if (other$semester != null) {
                        return false;
                    }
                } else if (!this$semester.equals(other$semester)) {
                    return false;
                }

                // jx is the final field. Passing it means all six fields and the inherited check
                // agreed.
                Object this$jx = this.getJx();
                Object other$jx = other.getJx();
                if (this$jx == null) {
                    if (other$jx != null) {
                        return false;
                    }
                } else if (!this$jx.equals(other$jx)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * A subclass can override this to refuse equality with plain CoreUserCadre objects.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CoreUserCadre;
    }

    public int hashCode() {
        int PRIME = 59;
        // Starting from the inherited hash, each of the six fields adds one step. For example, if
        // the running value is r when jx is reached and jx is null, the final hash is r*59+43,
        // wrapped to int.
        int result = super.hashCode();
        Object $userNo = this.getUserNo();
        result = result * 59 + ($userNo == null ? 43 : $userNo.hashCode());
        Object $schoolYear = this.getSchoolYear();
        result = result * 59 + ($schoolYear == null ? 43 : $schoolYear.hashCode());
        Object $studentCadres = this.getStudentCadres();
        result = result * 59 + ($studentCadres == null ? 43 : $studentCadres.hashCode());
        Object $level = this.getLevel();
        result = result * 59 + ($level == null ? 43 : $level.hashCode());
        Object $semester = this.getSemester();
        result = result * 59 + ($semester == null ? 43 : $semester.hashCode());
        Object $jx = this.getJx();
        result = result * 59 + ($jx == null ? 43 : $jx.hashCode());
        return result;
    }
}
