/*
 * Maps one row of the jy_fair_job table to a mutable MyBatis-Plus entity. Each field is bound to
 * its column by annotation and exposed through a plain getter and setter. Nothing is validated or
 * defaulted, so any field may be null. equals, hashCode and toString read all 14 fields in one
 * fixed order, which keeps equal objects hashing alike, so a new field must be added to all three.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

/**
 * The explicit table name keeps the mapping independent of the class name. No constructor is
 * declared, so only the implicit no-argument one exists and fields start as null.
 */
@TableName("jy_fair_job")
public class JyFairJob {
    /**
     * IdType.AUTO leaves key generation to the database on insert. Because id feeds equals and
     * hashCode, setting it changes both.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private String id;

    /**
     * jid is a separate column from id, and both must match for two objects to be equal.
     */
    @TableField("jid")
    private String jid;

    @TableField("title")
    private String title;

    /**
     * Backticks quote the column name in the SQL that MyBatis-Plus builds, so type is sent as an
     * identifier exactly as written, in MySQL-style quoting.
     */
    @TableField("`type`")
    private String type;

    /**
     * starttime is a Date while endtime is a String. endtime therefore carries the column's text
     * unparsed, and equals compares it character by character rather than as an instant.
     */
    @TableField("starttime")
    private Date starttime;

    @TableField("endtime")
    private String endtime;

    @TableField("address")
    private String address;

    @TableField("large_sponsor")
    private String largeSponsor;

    @TableField("large_undertake")
    private String largeUndertake;

    /**
     * is_largefairs is held as a String rather than a boolean, so its values are compared as text,
     * and nothing here restricts which values appear.
     */
    @TableField("is_largefairs")
    private String isLargefairs;

    /**
     * The dateline and updatetime getters return the stored mutable Date itself. Altering a
     * returned Date changes this object's equality and hash.
     */
    @TableField("dateline")
    private Date dateline;

    @TableField("updatetime")
    private Date updatetime;

    @TableField("source_name")
    private String sourceName;

    @TableField("source_url")
    private String sourceUrl;

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Date getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getAddress() {
        return address;
    }

    public String getLargeSponsor() {
        return largeSponsor;
    }

    public String getLargeUndertake() {
        return largeUndertake;
    }

    public String getIsLargefairs() {
        return isLargefairs;
    }

    public Date getDateline() {
        return dateline;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setJid(final String jid) {
        this.jid = jid;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setStarttime(final Date starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(final String endtime) {
        this.endtime = endtime;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setLargeSponsor(final String largeSponsor) {
        this.largeSponsor = largeSponsor;
    }

    public void setLargeUndertake(final String largeUndertake) {
        this.largeUndertake = largeUndertake;
    }

    public void setIsLargefairs(final String isLargefairs) {
        this.isLargefairs = isLargefairs;
    }

    public void setDateline(final Date dateline) {
        this.dateline = dateline;
    }

    public void setUpdatetime(final Date updatetime) {
        this.updatetime = updatetime;
    }

    public void setSourceName(final String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceUrl(final String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    public boolean equals(final Object o) {
        // Equal only when all 14 fields match. Each field uses the same null-safe rule: two nulls
        // match, and null against a value fails. Otherwise the field's own equals decides, and the
        // first mismatch returns false.
        if (o == this) return true;
        if (!(o instanceof JyFairJob)) return false;
        JyFairJob other = (JyFairJob) o;
        // Letting the other object veto through canEqual keeps equals symmetric when a subclass
        // overrides that hook to require its own type.
        if (!other.canEqual(this)) return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$jid = this.getJid();
        Object other$jid = other.getJid();
        if (this$jid == null ? other$jid != null : !this$jid.equals(other$jid)) return false;
        Object this$title = this.getTitle();
        Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        Object this$type = this.getType();
        Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        Object this$starttime = this.getStarttime();
        Object other$starttime = other.getStarttime();
        if (this$starttime == null ? other$starttime != null : !this$starttime.equals(other$starttime)) return false;
        Object this$endtime = this.getEndtime();
        Object other$endtime = other.getEndtime();
        if (this$endtime == null ? other$endtime != null : !this$endtime.equals(other$endtime)) return false;
        Object this$address = this.getAddress();
        Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        Object this$largeSponsor = this.getLargeSponsor();
        Object other$largeSponsor = other.getLargeSponsor();
        if (this$largeSponsor == null ? other$largeSponsor != null : !this$largeSponsor.equals(other$largeSponsor))
            return false;
        Object this$largeUndertake = this.getLargeUndertake();
        Object other$largeUndertake = other.getLargeUndertake();
        if (this$largeUndertake == null ? other$largeUndertake != null : !this$largeUndertake.equals(other$largeUndertake))
            return false;
        Object this$isLargefairs = this.getIsLargefairs();
        Object other$isLargefairs = other.getIsLargefairs();
        if (this$isLargefairs == null ? other$isLargefairs != null : !this$isLargefairs.equals(other$isLargefairs))
            return false;
        Object this$dateline = this.getDateline();
        Object other$dateline = other.getDateline();
        if (this$dateline == null ? other$dateline != null : !this$dateline.equals(other$dateline)) return false;
        Object this$updatetime = this.getUpdatetime();
        Object other$updatetime = other.getUpdatetime();
        if (this$updatetime == null ? other$updatetime != null : !this$updatetime.equals(other$updatetime))
            return false;
        Object this$sourceName = this.getSourceName();
        Object other$sourceName = other.getSourceName();
        if (this$sourceName == null ? other$sourceName != null : !this$sourceName.equals(other$sourceName))
            return false;
        Object this$sourceUrl = this.getSourceUrl();
        Object other$sourceUrl = other.getSourceUrl();
        if (this$sourceUrl == null ? other$sourceUrl != null : !this$sourceUrl.equals(other$sourceUrl)) return false;
        return true;
    }

    /**
     * equals calls this hook on the other object. A subclass with extra state can override it so
     * that base-class instances never compare equal to it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JyFairJob;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field in equals' order multiplies by 59 and adds the field's
        // hash, or 43 for null. With id and jid null and title "A" (hash 65): 1*59+43 = 102, then
        // 102*59+43 = 6061, then 6061*59+65 = 357664, continuing through the other fields and
        // wrapping on int overflow.
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $jid = this.getJid();
        result = result * 59 + ($jid == null ? 43 : $jid.hashCode());
        Object $title = this.getTitle();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        Object $type = this.getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());
        Object $starttime = this.getStarttime();
        result = result * 59 + ($starttime == null ? 43 : $starttime.hashCode());
        Object $endtime = this.getEndtime();
        result = result * 59 + ($endtime == null ? 43 : $endtime.hashCode());
        Object $address = this.getAddress();
        result = result * 59 + ($address == null ? 43 : $address.hashCode());
        Object $largeSponsor = this.getLargeSponsor();
        result = result * 59 + ($largeSponsor == null ? 43 : $largeSponsor.hashCode());
        Object $largeUndertake = this.getLargeUndertake();
        result = result * 59 + ($largeUndertake == null ? 43 : $largeUndertake.hashCode());
        Object $isLargefairs = this.getIsLargefairs();
        result = result * 59 + ($isLargefairs == null ? 43 : $isLargefairs.hashCode());
        Object $dateline = this.getDateline();
        result = result * 59 + ($dateline == null ? 43 : $dateline.hashCode());
        Object $updatetime = this.getUpdatetime();
        result = result * 59 + ($updatetime == null ? 43 : $updatetime.hashCode());
        Object $sourceName = this.getSourceName();
        result = result * 59 + ($sourceName == null ? 43 : $sourceName.hashCode());
        Object $sourceUrl = this.getSourceUrl();
        result = result * 59 + ($sourceUrl == null ? 43 : $sourceUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Joins all fields as name=value in declaration order. Nulls print as the text null;
        // starttime, dateline and updatetime print through Date.toString, while endtime prints as
        // its stored text.
        return "JyFairJob(id=" + this.getId() + ", jid=" + this.getJid() + ", title=" + this.getTitle() + ", type=" + this.getType() + ", starttime=" + this.getStarttime() + ", endtime=" + this.getEndtime() + ", address=" + this.getAddress() + ", largeSponsor=" + this.getLargeSponsor() + ", largeUndertake=" + this.getLargeUndertake() + ", isLargefairs=" + this.getIsLargefairs() + ", dateline=" + this.getDateline() + ", updatetime=" + this.getUpdatetime() + ", sourceName=" + this.getSourceName() + ", sourceUrl=" + this.getSourceUrl() + ")";
    }
}
