/*
 * Maps one row of the jy_largefairs_job table to a MyBatis-Plus entity, with one annotated field
 * per column and plain getters and setters. equals, canEqual and hashCode all cover the same ten
 * fields. As a result, two instances with identical column values compare equal, hash alike and
 * print alike. Fields start null, and each method handles null fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

@TableName("jy_largefairs_job")
public class JyLargefairsJob {
    /**
     * Primary key mapped to column id. IdType.AUTO leaves its value to the database on insert.
     */
    @TableId(value = "id",type = IdType.AUTO)
    private String id;
    @TableField("jid")
    private String jid;
    @TableField("title")
    private String title;
    @TableField("companyid")
    private String companyid;
    @TableField("companyname")
    private String companyname;
    @TableField("stand_email")
    private String standEmail;
    /**
     * The field is named to match column stand_contcat exactly, and the getter and setter follow
     * the same spelling. Renaming any one of them without the others breaks the mapping or the
     * accessor pair.
     */
    @TableField("stand_contcat")
    private String standContcat;
    /**
     * Compared in equals by its millisecond instant. The getter returns the stored Date itself, so
     * changing that object changes this entity's hash.
     */
    @TableField("updatetime")
    private Date updatetime;
    @TableField("source_name")
    private String sourceName;
    @TableField("source_url")
    private String sourceUrl;

    /**
     * All fields begin null until set.
     */
    public JyLargefairsJob() {
    }

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getStandEmail() {
        return standEmail;
    }

    public String getStandContcat() {
        return standContcat;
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

    public void setCompanyid(final String companyid) {
        this.companyid = companyid;
    }

    public void setCompanyname(final String companyname) {
        this.companyname = companyname;
    }

    public void setStandEmail(final String standEmail) {
        this.standEmail = standEmail;
    }

    public void setStandContcat(final String standContcat) {
        this.standContcat = standContcat;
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

    /**
     * Equality needs the same type, agreement from the other side's canEqual, and a pairwise match
     * on all ten fields. A null field matches only null. The first mismatch returns false right
     * away.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof JyLargefairsJob)) {
            return false;
        } else {
            JyLargefairsJob other = (JyLargefairsJob)o;
            // Asking the other object keeps equality symmetric if a subclass overrides canEqual to
            // accept only its own type.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                // A match breaks out of the block and skips the return false beneath it. This is
                // the same rule the inline checks apply.
                jidCheck: {
                    Object this$jid = this.getJid();
                    Object other$jid = other.getJid();
                    if (this$jid == null) {
                        if (other$jid == null) {
                            break jidCheck;
                        }
                    } else if (this$jid.equals(other$jid)) {
                        break jidCheck;
                    }

                    return false;
                }

                Object this$title = this.getTitle();
                Object other$title = other.getTitle();
                if (this$title == null) {
                    if (other$title != null) {
                        return false;
                    }
                } else if (!this$title.equals(other$title)) {
                    return false;
                }

                companyidCheck: {
                    Object this$companyid = this.getCompanyid();
                    Object other$companyid = other.getCompanyid();
                    if (this$companyid == null) {
                        if (other$companyid == null) {
                            break companyidCheck;
                        }
                    } else if (this$companyid.equals(other$companyid)) {
                        break companyidCheck;
                    }

                    return false;
                }

                companynameCheck: {
                    Object this$companyname = this.getCompanyname();
                    Object other$companyname = other.getCompanyname();
                    if (this$companyname == null) {
                        if (other$companyname == null) {
                            break companynameCheck;
                        }
                    } else if (this$companyname.equals(other$companyname)) {
                        break companynameCheck;
                    }

                    return false;
                }

                Object this$standEmail = this.getStandEmail();
                Object other$standEmail = other.getStandEmail();
                if (this$standEmail == null) {
                    if (other$standEmail != null) {
                        return false;
                    }
                } else if (!this$standEmail.equals(other$standEmail)) {
                    return false;
                }

                standContcatCheck: {
                    Object this$standContcat = this.getStandContcat();
                    Object other$standContcat = other.getStandContcat();
                    if (this$standContcat == null) {
                        if (other$standContcat == null) {
                            break standContcatCheck;
                        }
                    } else if (this$standContcat.equals(other$standContcat)) {
                        break standContcatCheck;
                    }

                    return false;
                }

                updatetimeCheck: {
                    Object this$updatetime = this.getUpdatetime();
                    Object other$updatetime = other.getUpdatetime();
                    if (this$updatetime == null) {
                        if (other$updatetime == null) {
                            break updatetimeCheck;
                        }
                    } else if (this$updatetime.equals(other$updatetime)) {
                        break updatetimeCheck;
                    }

                    return false;
                }

                Object this$sourceName = this.getSourceName();
                Object other$sourceName = other.getSourceName();
                if (this$sourceName == null) {
                    if (other$sourceName != null) {
                        return false;
                    }
                } else if (!this$sourceName.equals(other$sourceName)) {
                    return false;
                }

                Object this$sourceUrl = this.getSourceUrl();
                Object other$sourceUrl = other.getSourceUrl();
                if (this$sourceUrl == null) {
                    if (other$sourceUrl != null) {
                        return false;
                    }
                } else if (!this$sourceUrl.equals(other$sourceUrl)) {
                    return false;
                }

                // Reached only after all ten fields have matched.
                return true;
            }
        }
    }

    /**
     * Subclasses that redefine equals should override this as well, so that mixed comparisons with
     * a base JyLargefairsJob stay symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JyLargefairsJob;
    }

    /**
     * Starts at 1 and, field by field in equals order, multiplies by 59 and adds the field's hash,
     * with 43 for null. Any int overflow simply wraps.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // With id null the value becomes 1*59+43 = 102. If jid is then "a" (String hash 97), it
        // becomes 102*59+97 = 6115.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $jid = this.getJid();
        result = result * 59 + ($jid == null ? 43 : $jid.hashCode());
        Object $title = this.getTitle();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        Object $companyid = this.getCompanyid();
        result = result * 59 + ($companyid == null ? 43 : $companyid.hashCode());
        Object $companyname = this.getCompanyname();
        result = result * 59 + ($companyname == null ? 43 : $companyname.hashCode());
        Object $standEmail = this.getStandEmail();
        result = result * 59 + ($standEmail == null ? 43 : $standEmail.hashCode());
        Object $standContcat = this.getStandContcat();
        result = result * 59 + ($standContcat == null ? 43 : $standContcat.hashCode());
        Object $updatetime = this.getUpdatetime();
        result = result * 59 + ($updatetime == null ? 43 : $updatetime.hashCode());
        Object $sourceName = this.getSourceName();
        result = result * 59 + ($sourceName == null ? 43 : $sourceName.hashCode());
        Object $sourceUrl = this.getSourceUrl();
        result = result * 59 + ($sourceUrl == null ? 43 : $sourceUrl.hashCode());
        return result;
    }

    /**
     * Prints all ten fields in declaration order. Nulls appear as "null", and Dates use
     * Date.toString.
     */
    public String toString() {
        return "JyLargefairsJob(id=" + this.getId() + ", jid=" + this.getJid() + ", title=" + this.getTitle() + ", companyid=" + this.getCompanyid() + ", companyname=" + this.getCompanyname() + ", standEmail=" + this.getStandEmail() + ", standContcat=" + this.getStandContcat() + ", updatetime=" + this.getUpdatetime() + ", sourceName=" + this.getSourceName() + ", sourceUrl=" + this.getSourceUrl() + ")";
    }
}
