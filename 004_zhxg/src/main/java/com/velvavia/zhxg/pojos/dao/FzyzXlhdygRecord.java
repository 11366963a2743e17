/*
 * Maps one row of fzyz_xlhdyg_record to a mutable bean through MyBatis-Plus annotations, with id
 * as the table key and the other four fields as named columns. equals, hashCode and toString read
 * the fields through the getters in one fixed order: id, xq, xy, sj, xlhdName. A field added later
 * must join all three to keep equal objects hashing alike.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

@TableName("fzyz_xlhdyg_record")
public class FzyzXlhdygRecord {
    /**
     * ASSIGN_UUID lets MyBatis-Plus generate a UUID string for the id at insert time when it is
     * still null.
     */
    @TableId(value = "id",type = IdType.ASSIGN_UUID)
    private String id;

    /**
     * 校区
     */
    @TableField(value = "xq")
    private String xq;

    /**
     * 学院
     */
    @TableField(value = "xy")
    private String xy;


    /**
     * Date equality compares millisecond values, so two records whose sj differs by one
     * millisecond are unequal.
     */
    @TableField(value = "sj")
    private Date sj;



    @TableField(value = "xlhd_name")
    private String xlhdName;

    public String getId() {
        return this.id;
    }

    public String getXq() {
        return this.xq;
    }

    public String getXy() {
        return this.xy;
    }

    public Date getSj() {
        return this.sj;
    }

    public String getXlhdName() {
        return this.xlhdName;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setXq(final String xq) {
        this.xq = xq;
    }

    public void setXy(final String xy) {
        this.xy = xy;
    }

    public void setSj(final Date sj) {
        this.sj = sj;
    }

    public void setXlhdName(final String xlhdName) {
        this.xlhdName = xlhdName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FzyzXlhdygRecord)) return false;
        final FzyzXlhdygRecord other = (FzyzXlhdygRecord) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows what
        // it will compare with.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$xq = this.getXq();
        final Object other$xq = other.getXq();
        if (this$xq == null ? other$xq != null : !this$xq.equals(other$xq)) return false;
        final Object this$xy = this.getXy();
        final Object other$xy = other.getXy();
        if (this$xy == null ? other$xy != null : !this$xy.equals(other$xy)) return false;
        final Object this$sj = this.getSj();
        final Object other$sj = other.getSj();
        if (this$sj == null ? other$sj != null : !this$sj.equals(other$sj)) return false;
        final Object this$xlhdName = this.getXlhdName();
        final Object other$xlhdName = other.getXlhdName();
        if (this$xlhdName == null ? other$xlhdName != null : !this$xlhdName.equals(other$xlhdName)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FzyzXlhdygRecord;
    }

    @Override
    public int hashCode() {
        // Worked case: an id with hash h and four null fields give
        // ((((59+h)*59+43)*59+43)*59+43)*59+43, with overflow wrapping in int; all five null give
        // 1244954382.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $xq = this.getXq();
        result = result * PRIME + ($xq == null ? 43 : $xq.hashCode());
        final Object $xy = this.getXy();
        result = result * PRIME + ($xy == null ? 43 : $xy.hashCode());
        final Object $sj = this.getSj();
        result = result * PRIME + ($sj == null ? 43 : $sj.hashCode());
        final Object $xlhdName = this.getXlhdName();
        result = result * PRIME + ($xlhdName == null ? 43 : $xlhdName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The text form includes every field, so it is a full dump of the row values rather than a
        // short key.
        return "FzyzXlhdygRecord(id=" + this.getId() + ", xq=" + this.getXq() + ", xy=" + this.getXy() + ", sj=" + this.getSj() + ", xlhdName=" + this.getXlhdName() + ")";
    }
}
