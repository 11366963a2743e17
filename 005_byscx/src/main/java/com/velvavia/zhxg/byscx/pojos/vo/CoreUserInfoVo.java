/*
 * Extends RedisUser with ten string values and one list of UserTagListVo, each with a plain getter
 * and setter. Equality and hashing layer the superclass's own equals and hashCode under all eleven
 * fields declared here. Two instances are equal only if RedisUser's equals accepts them and every
 * local value matches. toString prints only the local fields, so inherited values never appear in
 * its output.
 */
package com.velvavia.zhxg.byscx.pojos.vo;

import com.velvavia.zhxg.pojos.vo.manager.tag.UserTagListVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.List;

/**
 * 用户核心信息
 */
public class CoreUserInfoVo extends RedisUser {
    private String csrq;
    private String nationality;
    private String zzmm;
    /**
     * Stored by reference through setTags; equals uses the list's own equals, so the same tags in
     * another order make two instances unequal.
     */
    private List<UserTagListVo> tags;
    private String dynamic;
    /**
     * The three difficulty values are free-form strings with no checking on set, so values that
     * differ only in spacing or case count as different in equals and hashCode.
     */
    private String xyDifficulty;
    private String jjDifficulty;
    private String xlDifficulty;
    private String religion;
    /* 校外住宿 */
    private String isXwzs;
    /* 是否少数民族 */
    private String isSsmz;

    /**
     * The order is identity shortcut, type check, the other object's canEqual, then super.equals
     * with the original argument, and only then the local fields, so a superclass mismatch returns
     * false before any local field is read.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CoreUserInfoVo)) {
            return false;
        }
        final CoreUserInfoVo other = (CoreUserInfoVo) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final Object this$csrq = this.getCsrq();
        final Object other$csrq = other.getCsrq();
        // Each labeled block breaks past its return false only when both values are null or this
        // side's equals accepts the other; every other case, including this null and other
        // non-null, falls through to return false. The same shape repeats for each field below.
        Label_0115:
        {
            if (this$csrq == null) {
                // A null matches only a null, so null and an empty string are treated as different
                // values.
                if (other$csrq == null) {
                    break Label_0115;
                }
            }
            else if (this$csrq.equals(other$csrq)) {
                break Label_0115;
            }
            return false;
        }
        final Object this$nationality = this.getNationality();
        final Object other$nationality = other.getNationality();
        Label_0152:
        {
            if (this$nationality == null) {
                if (other$nationality == null) {
                    break Label_0152;
                }
            }
            else if (this$nationality.equals(other$nationality)) {
                break Label_0152;
            }
            return false;
        }
        final Object this$zzmm = this.getZzmm();
        final Object other$zzmm = other.getZzmm();
        Label_0189:
        {
            if (this$zzmm == null) {
                if (other$zzmm == null) {
                    break Label_0189;
                }
            }
            else if (this$zzmm.equals(other$zzmm)) {
                break Label_0189;
            }
            return false;
        }
        final Object this$tags = this.getTags();
        final Object other$tags = other.getTags();
        // Compared as whole lists, which means element count, order and each UserTagListVo's own
        // equals all decide the result.
        Label_0226:
        {
            if (this$tags == null) {
                if (other$tags == null) {
                    break Label_0226;
                }
            }
            else if (this$tags.equals(other$tags)) {
                break Label_0226;
            }
            return false;
        }
        final Object this$dynamic = this.getDynamic();
        final Object other$dynamic = other.getDynamic();
        Label_0263:
        {
            if (this$dynamic == null) {
                if (other$dynamic == null) {
                    break Label_0263;
                }
            }
            else if (this$dynamic.equals(other$dynamic)) {
                break Label_0263;
            }
            return false;
        }
        final Object this$xyDifficulty = this.getXyDifficulty();
        final Object other$xyDifficulty = other.getXyDifficulty();
        Label_0300:
        {
            if (this$xyDifficulty == null) {
                if (other$xyDifficulty == null) {
                    break Label_0300;
                }
            }
            else if (this$xyDifficulty.equals(other$xyDifficulty)) {
                break Label_0300;
            }
            return false;
        }
        final Object this$jjDifficulty = this.getJjDifficulty();
        final Object other$jjDifficulty = other.getJjDifficulty();
        Label_0337:
        {
            if (this$jjDifficulty == null) {
                if (other$jjDifficulty == null) {
                    break Label_0337;
                }
            }
            else if (this$jjDifficulty.equals(other$jjDifficulty)) {
                break Label_0337;
            }
            return false;
        }
        final Object this$xlDifficulty = this.getXlDifficulty();
        final Object other$xlDifficulty = other.getXlDifficulty();
        Label_0374:
        {
            if (this$xlDifficulty == null) {
                if (other$xlDifficulty == null) {
                    break Label_0374;
                }
            }
            else if (this$xlDifficulty.equals(other$xlDifficulty)) {
                break Label_0374;
            }
            return false;
        }
        final Object this$religion = this.getReligion();
        final Object other$religion = other.getReligion();
        Label_0411:
        {
            if (this$religion == null) {
                if (other$religion == null) {
                    break Label_0411;
                }
            }
            else if (this$religion.equals(other$religion)) {
                break Label_0411;
            }
            return false;
        }
        final Object this$isXwzs = this.getIsXwzs();
        final Object other$isXwzs = other.getIsXwzs();
        Label_0448:
        {
            if (this$isXwzs == null) {
                if (other$isXwzs == null) {
                    break Label_0448;
                }
            }
            else if (this$isXwzs.equals(other$isXwzs)) {
                break Label_0448;
            }
            return false;
        }
        // isSsmz is the last field checked; reaching the end of its block means all eleven local
        // fields matched after the superclass check.
        final Object this$isSsmz = this.getIsSsmz();
        final Object other$isSsmz = other.getIsSsmz();
        Label_0485:
        {
            if (this$isSsmz == null) {
                if (other$isSsmz == null) {
                    break Label_0485;
                }
            }
            else if (this$isSsmz.equals(other$isSsmz)) {
                break Label_0485;
            }
            return false;
        }
        return true;
    }

    /**
     * A subclass that overrides this to demand its own type makes equals fail in both directions
     * against a plain CoreUserInfoVo.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CoreUserInfoVo;
    }

    /**
     * Seeds the result with super.hashCode() instead of 1, so inherited state feeds the hash the
     * same way it feeds equals. Each local field then applies result*59 plus its hash, or 43 for
     * null. For example, a seed of 0 with csrq null gives 43 after the first step, and int
     * overflow wraps.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $csrq = this.getCsrq();
        result = result * 59 + (($csrq == null) ? 43 : $csrq.hashCode());
        final Object $nationality = this.getNationality();
        result = result * 59 + (($nationality == null) ? 43 : $nationality.hashCode());
        final Object $zzmm = this.getZzmm();
        result = result * 59 + (($zzmm == null) ? 43 : $zzmm.hashCode());
        final Object $tags = this.getTags();
        result = result * 59 + (($tags == null) ? 43 : $tags.hashCode());
        final Object $dynamic = this.getDynamic();
        result = result * 59 + (($dynamic == null) ? 43 : $dynamic.hashCode());
        final Object $xyDifficulty = this.getXyDifficulty();
        result = result * 59 + (($xyDifficulty == null) ? 43 : $xyDifficulty.hashCode());
        final Object $jjDifficulty = this.getJjDifficulty();
        result = result * 59 + (($jjDifficulty == null) ? 43 : $jjDifficulty.hashCode());
        final Object $xlDifficulty = this.getXlDifficulty();
        result = result * 59 + (($xlDifficulty == null) ? 43 : $xlDifficulty.hashCode());
        final Object $religion = this.getReligion();
        result = result * 59 + (($religion == null) ? 43 : $religion.hashCode());
        final Object $isXwzs = this.getIsXwzs();
        result = result * 59 + (($isXwzs == null) ? 43 : $isXwzs.hashCode());
        final Object $isSsmz = this.getIsSsmz();
        result = result * 59 + (($isSsmz == null) ? 43 : $isSsmz.hashCode());
        return result;
    }

    public String getCsrq() {
        return this.csrq;
    }

    public String getNationality() {
        return this.nationality;
    }

    public String getZzmm() {
        return this.zzmm;
    }

    public List<UserTagListVo> getTags() {
        return this.tags;
    }

    public String getDynamic() {
        return this.dynamic;
    }

    public String getXyDifficulty() {
        return this.xyDifficulty;
    }

    public String getJjDifficulty() {
        return this.jjDifficulty;
    }

    public String getXlDifficulty() {
        return this.xlDifficulty;
    }

    public String getReligion() {
        return this.religion;
    }

    public String getIsXwzs() {
        return this.isXwzs;
    }

    public String getIsSsmz() {
        return this.isSsmz;
    }

    public void setCsrq(final String csrq) {
        this.csrq = csrq;
    }

    public void setNationality(final String nationality) {
        this.nationality = nationality;
    }

    public void setZzmm(final String zzmm) {
        this.zzmm = zzmm;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list alter equals, hashCode and
     * toString.
     */
    public void setTags(final List<UserTagListVo> tags) {
        this.tags = tags;
    }

    public void setDynamic(final String dynamic) {
        this.dynamic = dynamic;
    }

    public void setXyDifficulty(final String xyDifficulty) {
        this.xyDifficulty = xyDifficulty;
    }

    public void setJjDifficulty(final String jjDifficulty) {
        this.jjDifficulty = jjDifficulty;
    }

    public void setXlDifficulty(final String xlDifficulty) {
        this.xlDifficulty = xlDifficulty;
    }

    public void setReligion(final String religion) {
        this.religion = religion;
    }

    public void setIsXwzs(final String isXwzs) {
        this.isXwzs = isXwzs;
    }

    public void setIsSsmz(final String isSsmz) {
        this.isSsmz = isSsmz;
    }

    @Override
    public String toString() {
        // Each field is appended through its getter; tags prints via the list's toString, which in
        // turn calls each element's toString.
        return "CoreUserInfoVo(csrq=" + this.getCsrq() + ", nationality=" + this.getNationality() + ", zzmm=" + this.getZzmm() + ", tags=" + this.getTags() + ", dynamic=" + this.getDynamic() + ", xyDifficulty=" + this.getXyDifficulty() + ", jjDifficulty=" + this.getJjDifficulty() + ", xlDifficulty=" + this.getXlDifficulty() + ", religion=" + this.getReligion() + ", isXwzs=" + this.getIsXwzs() + ", isSsmz=" + this.getIsSsmz() + ")";
    }
}
