/*
 * Maps a row of fzyz_zgsspj to a bean with a string id, a pjNr text column and an Integer rd
 * column. Equality and hashing both cover all three fields but take rd first. That order changes
 * the hash value but not which objects are equal.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

@TableName("fzyz_zgsspj")
public class FzyzZgsspj {
    /**
     * ASSIGN_ID has MyBatis-Plus fill a null id with a generated numeric identifier, held here in
     * string form, unlike the UUIDs used by the neighbouring entities.
     */
    @TableId(value = "id",type = IdType.ASSIGN_ID)
    private String id;

    @TableField(value = "pj_nr")
    private String pjNr;

    /**
     * rd is an Integer rather than an int, so it can be null, and equals compares it by value, not
     * by reference.
     */
    @TableField(value = "rd")
    private Integer rd;

    public String getId() {
        return this.id;
    }

    public String getPjNr() {
        return this.pjNr;
    }

    public Integer getRd() {
        return this.rd;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setPjNr(final String pjNr) {
        this.pjNr = pjNr;
    }

    public void setRd(final Integer rd) {
        this.rd = rd;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FzyzZgsspj)) return false;
        final FzyzZgsspj other = (FzyzZgsspj) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$rd = this.getRd();
        final Object other$rd = other.getRd();
        if (this$rd == null ? other$rd != null : !this$rd.equals(other$rd)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$pjNr = this.getPjNr();
        final Object other$pjNr = other.getPjNr();
        if (this$pjNr == null ? other$pjNr != null : !this$pjNr.equals(other$pjNr)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FzyzZgsspj;
    }

    @Override
    public int hashCode() {
        // Three fields are mixed at 59 each; with all of them null the result is
        // ((1*59+43)*59+43)*59+43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $rd = this.getRd();
        result = result * PRIME + ($rd == null ? 43 : $rd.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $pjNr = this.getPjNr();
        result = result * PRIME + ($pjNr == null ? 43 : $pjNr.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FzyzZgsspj(id=" + this.getId() + ", pjNr=" + this.getPjNr() + ", rd=" + this.getRd() + ")";
    }
}
