/*
 * Pairs a string with a list of strings as a mutable bean, with equals, hashCode and toString
 * derived from both values.
 */
package com.velvavia.zhxg.byscx.pojos.dto.xshx;

import java.util.List;

public class XshxFieldDTO {
    private String groupTable;
    /**
     * setField keeps the caller's list reference, so edits to that list after setting change what
     * equals and hashCode see.
     */
    private List<String> field;


    public XshxFieldDTO() {
    }

    public String getGroupTable() {
        return groupTable;
    }

    public List<String> getField() {
        return field;
    }

    public void setGroupTable(String groupTable) {
        this.groupTable = groupTable;
    }

    public void setField(List<String> field) {
        this.field = field;
    }

    /**
     * Equal only when groupTable and then field both match null-safely; the lists compare element
     * by element in order, so the same strings in a different order are not equal.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof XshxFieldDTO)) {
            return false;
        }
        final XshxFieldDTO other = (XshxFieldDTO) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$groupTable = this.getGroupTable();
        final Object other$groupTable = other.getGroupTable();
        if (this$groupTable == null ? other$groupTable != null : !this$groupTable.equals(other$groupTable)) {
            return false;
        }
        final Object this$field = this.getField();
        final Object other$field = other.getField();
        if (this$field == null ? other$field != null : !this$field.equals(other$field)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof XshxFieldDTO;
    }

    /**
     * With both fields null the steps are 1*59+43 = 102, then 102*59+43 = 6061; a mismatch in
     * either field usually changes the result.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $groupTable = this.getGroupTable();
        result = result * 59 + (($groupTable == null) ? 43 : $groupTable.hashCode());
        final Object $field = this.getField();
        result = result * 59 + (($field == null) ? 43 : $field.hashCode());
        return result;
    }

    public String toString() {
        return "XshxFieldDTO(groupTable=" + this.getGroupTable() + ", field=" + this.getField() + ")";
    }
}
