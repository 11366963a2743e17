/*
 * Describes one spreadsheet row. Each field is bound through easypoi's @Excel annotation to a
 * column header, with a width used when writing the sheet. Seven columns are defined, the last
 * being fail, which is wider than the others. Two helper methods turn the free-text value in type
 * into codes: getJobId into a job code with a caller-supplied fallback, and getFdyType into one of
 * three subtypes. Equality, hashing and toString cover all seven columns.
 */
package com.velvavia.zhxg.byscx.pojos.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.util.StrUtil;

import java.util.Objects;

public class ImportXsxxUserLeaderVo {
    /**
     * On import, a column is bound only when the sheet header text matches name exactly; width (25
     * here) affects only exported sheets.
     */
    @Excel(
            name = "学号",
            width = 25.0
    )
    private String no;
    @Excel(
            name = "姓名",
            width = 25.0
    )
    private String name;
    @Excel(
            name = "辅导员/班主任工号",
            width = 25.0
    )
    private String teacherNo;
    @Excel(
            name = "辅导员/班主任姓名",
            width = 25.0
    )
    private String teacher;
    @Excel(
            name = "操作类型",
            width = 25.0
    )
    private String operation;
    @Excel(
            name = "关系类型",
            width = 25.0
    )
    private String type;
    /**
     * Set twice as wide as the other columns (50 versus 25). Neither helper method reads it.
     */
    @Excel(
            name = "失败原因",
            width = 50.0
    )
    private String fail;

    /**
     * Only the exact value "班主任" yields "class_bzr". Otherwise the result is decided by a
     * substring test against a fixed comma-separated string, and defaultJob is returned unchanged
     * when that test fails, so it can be null if the caller passes null.
     */
    public String getJobId(String defaultJob) {
        if (Objects.equals(this.getType(), "班主任")) {
            return "class_bzr";
        } else {
            // StrUtil.contains looks for type inside the literal, not for exact list items. So
            // "责任辅导员" gives "class_fdy", and so does the shorter "辅导员" because it is a substring.
            // A null type makes the test false, so defaultJob is returned.
            return StrUtil.contains("年级辅导员,责任辅导员,健行辅导员", this.getType()) ? "class_fdy" : defaultJob;
        }
    }

    /**
     * Uses exact matches only, unlike getJobId. "年级辅导员" gives "grade" and "健行辅导员" gives "jx".
     * Every other value, including "责任辅导员", "班主任" and null, falls to "duty".
     */
    public String getFdyType() {
        if (Objects.equals(this.getType(), "年级辅导员")) {
            return "grade";
        } else {
            return Objects.equals(this.getType(), "健行辅导员") ? "jx" : "duty";
        }
    }

    public String getNo() {
        return this.no;
    }

    public String getName() {
        return this.name;
    }

    public String getTeacherNo() {
        return this.teacherNo;
    }

    public String getTeacher() {
        return this.teacher;
    }

    public String getOperation() {
        return this.operation;
    }

    public String getType() {
        return this.type;
    }

    public String getFail() {
        return this.fail;
    }

    public void setNo(final String no) {
        this.no = no;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTeacherNo(final String teacherNo) {
        this.teacherNo = teacherNo;
    }

    public void setTeacher(final String teacher) {
        this.teacher = teacher;
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setFail(final String fail) {
        this.fail = fail;
    }

    /**
     * All seven fields take part, including fail, so two rows that differ only in their failure
     * text are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ImportXsxxUserLeaderVo)) {
            return false;
        } else {
            final ImportXsxxUserLeaderVo other = (ImportXsxxUserLeaderVo) o;
            if (!other.canEqual((Object) this)) {
                return false;
            } else {
                // Each labeled block exits normally on both-null or equal values and otherwise
                // reaches its return false; the fields are checked in declaration order.
                label107:
                {
                    final Object this$no = this.getNo();
                    final Object other$no = other.getNo();
                    if (this$no == null) {
                        if (other$no == null) {
                            break label107;
                        }
                    } else if (this$no.equals(other$no)) {
                        break label107;
                    }

                    return false;
                }

                label100:
                {
                    final Object this$name = this.getName();
                    final Object other$name = other.getName();
                    if (this$name == null) {
                        if (other$name == null) {
                            break label100;
                        }
                    } else if (this$name.equals(other$name)) {
                        break label100;
                    }

                    return false;
                }

                label93:
                {
                    final Object this$teacherNo = this.getTeacherNo();
                    final Object other$teacherNo = other.getTeacherNo();
                    if (this$teacherNo == null) {
                        if (other$teacherNo == null) {
                            break label93;
                        }
                    } else if (this$teacherNo.equals(other$teacherNo)) {
                        break label93;
                    }

                    return false;
                }

                label86:
                {
                    final Object this$teacher = this.getTeacher();
                    final Object other$teacher = other.getTeacher();
                    if (this$teacher == null) {
                        if (other$teacher == null) {
                            break label86;
                        }
                    } else if (this$teacher.equals(other$teacher)) {
                        break label86;
                    }

                    return false;
                }

                label79:
                {
                    final Object this$operation = this.getOperation();
                    final Object other$operation = other.getOperation();
                    if (this$operation == null) {
                        if (other$operation == null) {
                            break label79;
                        }
                    } else if (this$operation.equals(other$operation)) {
                        break label79;
                    }

                    return false;
                }

                label72:
                {
                    final Object this$type = this.getType();
                    final Object other$type = other.getType();
                    if (this$type == null) {
                        if (other$type == null) {
                            break label72;
                        }
                    } else if (this$type.equals(other$type)) {
                        break label72;
                    }

                    return false;
                }

                // The last field needs no label: a mismatch returns false directly, and falling
                // through means every field matched.
                final Object this$fail = this.getFail();
                final Object other$fail = other.getFail();
                if (this$fail == null) {
                    if (other$fail != null) {
                        return false;
                    }
                } else if (!this$fail.equals(other$fail)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ImportXsxxUserLeaderVo;
    }

    /**
     * Seeded with 1; each of the seven fields applies result*59 plus its hash, or 43 for null. For
     * example, no = "1" (hash 49) gives 1*59+49 = 108 for the first step. Int overflow wraps
     * silently in later steps.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $no = this.getNo();
        result = result * 59 + ($no == null ? 43 : $no.hashCode());
        final Object $name = this.getName();
        result = result * 59 + ($name == null ? 43 : $name.hashCode());
        final Object $teacherNo = this.getTeacherNo();
        result = result * 59 + ($teacherNo == null ? 43 : $teacherNo.hashCode());
        final Object $teacher = this.getTeacher();
        result = result * 59 + ($teacher == null ? 43 : $teacher.hashCode());
        final Object $operation = this.getOperation();
        result = result * 59 + ($operation == null ? 43 : $operation.hashCode());
        final Object $type = this.getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());
        final Object $fail = this.getFail();
        result = result * 59 + ($fail == null ? 43 : $fail.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, and null values appear as the text "null".
        return "ImportXsxxUserLeaderVo(no=" + this.getNo() + ", name=" + this.getName() + ", teacherNo=" + this.getTeacherNo() + ", teacher=" + this.getTeacher() + ", operation=" + this.getOperation() + ", type=" + this.getType() + ", fail=" + this.getFail() + ")";
    }
}
