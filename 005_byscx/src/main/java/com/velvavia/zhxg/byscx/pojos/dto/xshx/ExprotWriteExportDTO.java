/*
 * Carries three values as a mutable bean: two strings and a list of untyped column entries, each
 * with a plain getter and setter. Equality, hashing and toString are built from all three current
 * values. Because of this, changing a field or mutating the stored list after the object is placed
 * in a hash-based collection changes its hash, and lookups can then miss it.
 */
package com.velvavia.zhxg.byscx.pojos.dto.xshx;

import java.util.List;

public class ExprotWriteExportDTO {
    private String groupTable;

    private String group;

    /**
     * setColumn stores the caller's list reference as-is, so later edits the caller makes to that
     * list show up here and in equals and hashCode.
     */
    private List<Object> column;

    public ExprotWriteExportDTO() {
    }

    public String getGroupTable() {
        return groupTable;
    }

    public String getGroup() {
        return group;
    }

    public List<Object> getColumn() {
        return column;
    }

    public void setGroupTable(String groupTable) {
        this.groupTable = groupTable;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setColumn(List<Object> column) {
        this.column = column;
    }

    /**
     * Fields are compared in order groupTable, group, column, and the first mismatch returns
     * false; a pair matches when both are null or when equals holds. The canEqual call on the
     * other object keeps equality symmetric if a subclass narrows canEqual.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExprotWriteExportDTO)) {
            return false;
        }
        final ExprotWriteExportDTO other = (ExprotWriteExportDTO) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$groupTable = this.getGroupTable();
        final Object other$groupTable = other.getGroupTable();
        if (this$groupTable == null ? other$groupTable != null : !this$groupTable.equals(other$groupTable)) {
            return false;
        }
        final Object this$group = this.getGroup();
        final Object other$group = other.getGroup();
        if (this$group == null ? other$group != null : !this$group.equals(other$group)) {
            return false;
        }
        final Object this$column = this.getColumn();
        final Object other$column = other.getColumn();
        if (this$column == null ? other$column != null : !this$column.equals(other$column)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExprotWriteExportDTO;
    }

    /**
     * Starts at 1, then for each field multiplies by 59 and adds the field's hash, or 43 for null;
     * with all three fields null this gives 102, then 6061, then 357642, and int overflow simply
     * wraps.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $groupTable = this.getGroupTable();
        result = result * 59 + (($groupTable == null) ? 43 : $groupTable.hashCode());
        final Object $group = this.getGroup();
        result = result * 59 + (($group == null) ? 43 : $group.hashCode());
        final Object $column = this.getColumn();
        result = result * 59 + (($column == null) ? 43 : $column.hashCode());
        return result;
    }

    public String toString() {
        return "ExprotWriteExportDTO(groupTable=" + this.getGroupTable() + ", group=" + this.getGroup() + ", column=" + this.getColumn() + ")";
    }
}
