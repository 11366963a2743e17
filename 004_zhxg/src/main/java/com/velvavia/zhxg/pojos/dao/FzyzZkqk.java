/*
 * Maps a row of fzyz_zkqk to a mutable bean with id, hdMc, dd and sj columns, the same columns as
 * FzyzXlhdyg minus isXl. equals, hashCode and toString each walk those four fields in declaration
 * order through the getters, so equal objects always hash alike.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

@TableName("fzyz_zkqk")
public class FzyzZkqk {
    /**
     * On insert, MyBatis-Plus assigns a UUID string to a null id because of ASSIGN_UUID, and an id
     * already set is kept.
     */
    @TableId(value = "id",type = IdType.ASSIGN_UUID)
    private String id;

    @TableField(value = "hd_mc")
    private String hdMc;

    @TableField(value = "dd")
    private String dd;

    @TableField(value = "sj")
    private Date sj;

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

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FzyzZkqk)) return false;
        final FzyzZkqk other = (FzyzZkqk) o;
        // The reverse canEqual call lets a subclass decline comparison, so a.equals(b) and
        // b.equals(a) agree.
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
        // Date fields compare by millisecond value, and a null sj equals only another null sj.
        final Object this$sj = this.getSj();
        final Object other$sj = other.getSj();
        if (this$sj == null ? other$sj != null : !this$sj.equals(other$sj)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FzyzZkqk;
    }

    @Override
    public int hashCode() {
        // Four fields are mixed at 59 each, with 43 for null, so all null gives 21100921. Changing
        // any field after the object enters a hash set leaves it in the wrong bucket.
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
        return result;
    }

    @Override
    public String toString() {
        return "FzyzZkqk(id=" + this.getId() + ", hdMc=" + this.getHdMc() + ", dd=" + this.getDd() + ", sj=" + this.getSj() + ")";
    }
}
