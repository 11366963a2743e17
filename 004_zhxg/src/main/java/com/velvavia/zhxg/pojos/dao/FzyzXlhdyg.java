/*
 * Maps one row of the fzyz_xlhdyg table to a mutable bean through MyBatis-Plus annotations, where
 * each field names its column and id is the table key. Equality, hashing and the text form all use
 * the same five fields. Two instances with equal column values are therefore interchangeable in
 * hash-based collections.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

@TableName("fzyz_xlhdyg")
public class FzyzXlhdyg {
    /**
     * With ASSIGN_UUID, MyBatis-Plus fills a null id with a generated UUID string on insert, and
     * an id set beforehand is kept.
     */
    @TableId(value = "id",type = IdType.ASSIGN_UUID)
    private String id;

    @TableField(value = "hd_mc")
    private String hdMc;

    @TableField(value = "dd")
    private String dd;



    /**
     * sj holds a java.util.Date, so equality compares its millisecond value, and the getter hands
     * back the stored instance itself.
     */
    @TableField(value = "sj")
    private Date sj;

    @TableField(value = "is_xl")
    private String isXl;

    public String getId() {
        return this.id;
    }

    public String getHdMc() {
        return this.hdMc;
    }

    public String getDd() {
        return this.dd;
    }

    public Date getSj() {
        return this.sj;
    }

    public String getIsXl() {
        return this.isXl;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setHdMc(final String hdMc) {
        this.hdMc = hdMc;
    }

    public void setDd(final String dd) {
        this.dd = dd;
    }

    public void setSj(final Date sj) {
        this.sj = sj;
    }

    public void setIsXl(final String isXl) {
        this.isXl = isXl;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FzyzXlhdyg)) return false;
        final FzyzXlhdyg other = (FzyzXlhdyg) o;
        // Asking the other object's canEqual keeps equals symmetric when a subclass overrides
        // canEqual to refuse plain instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$hdMc = this.getHdMc();
        final Object other$hdMc = other.getHdMc();
        if (this$hdMc == null ? other$hdMc != null : !this$hdMc.equals(other$hdMc)) return false;
        final Object this$dd = this.getDd();
        final Object other$dd = other.getDd();
        if (this$dd == null ? other$dd != null : !this$dd.equals(other$dd)) return false;
        final Object this$sj = this.getSj();
        final Object other$sj = other.getSj();
        if (this$sj == null ? other$sj != null : !this$sj.equals(other$sj)) return false;
        final Object this$isXl = this.getIsXl();
        final Object other$isXl = other.getIsXl();
        if (this$isXl == null ? other$isXl != null : !this$isXl.equals(other$isXl)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FzyzXlhdyg;
    }


    @Override
    public int hashCode() {
        // Each field folds in as result*59 plus its hash, with 43 used for null. With all five
        // fields null the result is 1244954382, and larger values wrap silently in int arithmetic.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $hdMc = this.getHdMc();
        result = result * PRIME + ($hdMc == null ? 43 : $hdMc.hashCode());
        final Object $dd = this.getDd();
        result = result * PRIME + ($dd == null ? 43 : $dd.hashCode());
        final Object $sj = this.getSj();
        result = result * PRIME + ($sj == null ? 43 : $sj.hashCode());
        final Object $isXl = this.getIsXl();
        result = result * PRIME + ($isXl == null ? 43 : $isXl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nulls print as the word null, and sj prints through Date.toString, which formats in the
        // default time zone.
        return "FzyzXlhdyg(id=" + this.getId() + ", hdMc=" + this.getHdMc() + ", dd=" + this.getDd() + ", sj=" + this.getSj() + ", isXl=" + this.getIsXl() + ")";
    }
}
