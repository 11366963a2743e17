/*
 * Maps one row of table sy_top_user_num to a MyBatis-Plus entity that holds a string id and four
 * nullable Integer counts: inNum, outNum, bksNum and yjsNum. The getters and setters carry the
 * values. equals, hashCode and toString all read the fields through those getters, so the three
 * stay consistent as long as every field appears in each of them.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

@TableName("sy_top_user_num")
public class SyTopUserNum {

    /**
     * ASSIGN_ID lets MyBatis-Plus fill id with a generated value on insert when it is still null,
     * so callers normally leave it unset before saving.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;

    @TableField("in_num")
    private Integer inNum;

    @TableField("out_num")
    private Integer outNum;
    @TableField("bks_num")
    private Integer bksNum;
    @TableField("yjs_num")
    private Integer yjsNum;

    public String getId() {
        return this.id;
    }

    public Integer getInNum() {
        return this.inNum;
    }

    public Integer getOutNum() {
        return this.outNum;
    }

    public Integer getBksNum() {
        return this.bksNum;
    }

    public Integer getYjsNum() {
        return this.yjsNum;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setInNum(final Integer inNum) {
        this.inNum = inNum;
    }

    public void setOutNum(final Integer outNum) {
        this.outNum = outNum;
    }

    public void setBksNum(final Integer bksNum) {
        this.bksNum = bksNum;
    }

    public void setYjsNum(final Integer yjsNum) {
        this.yjsNum = yjsNum;
    }

    /**
     * Two rows are equal only when all five fields match, and null matches only null.
     * Integer.equals compares values, so two separately boxed 7s still match. The id is checked
     * last, so two rows with equal counts but different ids are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SyTopUserNum)) return false;
        final SyTopUserNum other = (SyTopUserNum) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$inNum = this.getInNum();
        final Object other$inNum = other.getInNum();
        if (this$inNum == null ? other$inNum != null : !this$inNum.equals(other$inNum)) return false;
        final Object this$outNum = this.getOutNum();
        final Object other$outNum = other.getOutNum();
        if (this$outNum == null ? other$outNum != null : !this$outNum.equals(other$outNum)) return false;
        final Object this$bksNum = this.getBksNum();
        final Object other$bksNum = other.getBksNum();
        if (this$bksNum == null ? other$bksNum != null : !this$bksNum.equals(other$bksNum)) return false;
        final Object this$yjsNum = this.getYjsNum();
        final Object other$yjsNum = other.getYjsNum();
        if (this$yjsNum == null ? other$yjsNum != null : !this$yjsNum.equals(other$yjsNum)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SyTopUserNum;
    }

    /**
     * Each field is folded in as result*59 plus its hash, or plus 43 when it is null; an Integer's
     * hash is its own value. With every field null the steps are 1*59+43=102, 102*59+43=6061, then
     * 357642, then 21100921, and finally 21100921*59+43=1244954382. The fields are mutable, so
     * changing one after the object is put in a hash set or used as a map key changes this value.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $inNum = this.getInNum();
        result = result * PRIME + ($inNum == null ? 43 : $inNum.hashCode());
        final Object $outNum = this.getOutNum();
        result = result * PRIME + ($outNum == null ? 43 : $outNum.hashCode());
        final Object $bksNum = this.getBksNum();
        result = result * PRIME + ($bksNum == null ? 43 : $bksNum.hashCode());
        final Object $yjsNum = this.getYjsNum();
        result = result * PRIME + ($yjsNum == null ? 43 : $yjsNum.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SyTopUserNum(id=" + this.getId() + ", inNum=" + this.getInNum() + ", outNum=" + this.getOutNum() + ", bksNum=" + this.getBksNum() + ", yjsNum=" + this.getYjsNum() + ")";
    }
}
