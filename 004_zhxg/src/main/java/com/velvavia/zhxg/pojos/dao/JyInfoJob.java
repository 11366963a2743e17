/*
 * Holds one row of the jy_info_job table as a MyBatis-Plus entity, with each field tied to a
 * column through its TableField or TableId annotation. The class has no behaviour beyond reading
 * and writing those fields. It gets value semantics from equals, canEqual and hashCode, which all
 * cover the same seventeen fields. As a result, two instances holding identical column values
 * compare equal and hash alike, and they print the same through toString. Every field starts null
 * and may stay null, and each of these methods accepts null fields without failing.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

@TableName("jy_info_job")
public class JyInfoJob {
    /**
     * Primary key mapped to column id. IdType.AUTO leaves the key for the database to assign on
     * insert instead of having MyBatis-Plus generate one.
     */
    @TableId(value = "id",type = IdType.AUTO)
    private String id;
    @TableField("jobid")
    private String jobid;
    @TableField("companyid")
    private String companyid;
    @TableField("company_name")
    private String companyName;
    @TableField("job_name")
    private String jobName;
    @TableField("email")
    private String email;
    /**
     * Boxed Integer, so an unset count (null) stays distinct from zero. In equals, null matches
     * only null, and 0 matches only another 0.
     */
    @TableField("num")
    private Integer num;
    /**
     * Stored as text, so equality on this column is exact string comparison, not numeric.
     */
    @TableField("d_salary")
    private String dSalary;
    @TableField("city")
    private String city;
    @TableField("d_skill")
    private String dSkill;
    @TableField("d_education")
    private String dEducation;
    @TableField("major")
    private String major;
    /**
     * The three Date columns are compared in equals by the instant they hold, to the millisecond,
     * through Date.equals.
     */
    @TableField("dateline")
    private Date dateline;
    @TableField("validtime")
    private Date validtime;
    @TableField("updatetime")
    private Date updatetime;
    @TableField("source_name")
    private String sourceName;
    @TableField("source_url")
    private String sourceUrl;
    /**
     * Leaves every field null, and callers fill the entity through the setters.
     */
    public JyInfoJob() {
    }
    public String getId() {
        return id;
    }

    public String getJobid() {
        return jobid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getEmail() {
        return email;
    }

    public Integer getNum() {
        return num;
    }

    public String getDSalary() {
        return dSalary;
    }

    public String getCity() {
        return city;
    }

    public String getDSkill() {
        return dSkill;
    }

    public String getDEducation() {
        return dEducation;
    }

    public String getMajor() {
        return major;
    }

    /**
     * Returns the stored Date itself. Changing it through the returned reference changes this
     * entity's equals and hashCode results.
     */
    public Date getDateline() {
        return dateline;
    }

    public Date getValidtime() {
        return validtime;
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

    public void setJobid(final String jobid) {
        this.jobid = jobid;
    }

    public void setCompanyid(final String companyid) {
        this.companyid = companyid;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    public void setJobName(final String jobName) {
        this.jobName = jobName;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setNum(final Integer num) {
        this.num = num;
    }

    public void setDSalary(final String dSalary) {
        this.dSalary = dSalary;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setDSkill(final String dSkill) {
        this.dSkill = dSkill;
    }

    public void setDEducation(final String dEducation) {
        this.dEducation = dEducation;
    }

    public void setMajor(final String major) {
        this.major = major;
    }

    /**
     * Stores the caller's Date reference as given, so later changes the caller makes to that
     * object show through this entity.
     */
    public void setDateline(final Date dateline) {
        this.dateline = dateline;
    }

    public void setValidtime(final Date validtime) {
        this.validtime = validtime;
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
     * Two objects are equal only if both are JyInfoJob, both agree through canEqual, and all
     * seventeen fields match pairwise. A null field matches only a null field. The scan returns
     * false at the first mismatch, so fields after it are not read.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof JyInfoJob)) {
            return false;
        } else {
            JyInfoJob other = (JyInfoJob)o;
            // canEqual is asked of the other object, not of this one. A subclass that narrows
            // canEqual therefore refuses equality from both sides, which keeps a.equals(b) and
            // b.equals(a) in step.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // num is checked first, ahead of the declaration order. The order only decides
                // which mismatch ends the scan, not the result.
                Object this$num = this.getNum();
                Object other$num = other.getNum();
                if (this$num == null) {
                    if (other$num != null) {
                        return false;
                    }
                } else if (!this$num.equals(other$num)) {
                    return false;
                }

                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$jobid = this.getJobid();
                Object other$jobid = other.getJobid();
                if (this$jobid == null) {
                    if (other$jobid != null) {
                        return false;
                    }
                } else if (!this$jobid.equals(other$jobid)) {
                    return false;
                }

                // In this labeled-block form, a match (both null, or equal values) breaks out past
                // the return false. It applies the same rule as the inline checks around it.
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

                companyNameCheck: {
                    Object this$companyName = this.getCompanyName();
                    Object other$companyName = other.getCompanyName();
                    if (this$companyName == null) {
                        if (other$companyName == null) {
                            break companyNameCheck;
                        }
                    } else if (this$companyName.equals(other$companyName)) {
                        break companyNameCheck;
                    }

                    return false;
                }

                jobNameCheck: {
                    Object this$jobName = this.getJobName();
                    Object other$jobName = other.getJobName();
                    if (this$jobName == null) {
                        if (other$jobName == null) {
                            break jobNameCheck;
                        }
                    } else if (this$jobName.equals(other$jobName)) {
                        break jobNameCheck;
                    }

                    return false;
                }

                emailCheck: {
                    Object this$email = this.getEmail();
                    Object other$email = other.getEmail();
                    if (this$email == null) {
                        if (other$email == null) {
                            break emailCheck;
                        }
                    } else if (this$email.equals(other$email)) {
                        break emailCheck;
                    }

                    return false;
                }

                // The skill, salary and source fields use the inline form. A null on one side and
                // a value on the other returns false either way.
                Object this$dSalary = this.getDSalary();
                Object other$dSalary = other.getDSalary();
                if (this$dSalary == null) {
                    if (other$dSalary != null) {
                        return false;
                    }
                } else if (!this$dSalary.equals(other$dSalary)) {
                    return false;
                }

                cityCheck: {
                    Object this$city = this.getCity();
                    Object other$city = other.getCity();
                    if (this$city == null) {
                        if (other$city == null) {
                            break cityCheck;
                        }
                    } else if (this$city.equals(other$city)) {
                        break cityCheck;
                    }

                    return false;
                }

                Object this$dSkill = this.getDSkill();
                Object other$dSkill = other.getDSkill();
                if (this$dSkill == null) {
                    if (other$dSkill != null) {
                        return false;
                    }
                } else if (!this$dSkill.equals(other$dSkill)) {
                    return false;
                }

                dEducationCheck: {
                    Object this$dEducation = this.getDEducation();
                    Object other$dEducation = other.getDEducation();
                    if (this$dEducation == null) {
                        if (other$dEducation == null) {
                            break dEducationCheck;
                        }
                    } else if (this$dEducation.equals(other$dEducation)) {
                        break dEducationCheck;
                    }

                    return false;
                }

                majorCheck: {
                    Object this$major = this.getMajor();
                    Object other$major = other.getMajor();
                    if (this$major == null) {
                        if (other$major == null) {
                            break majorCheck;
                        }
                    } else if (this$major.equals(other$major)) {
                        break majorCheck;
                    }

                    return false;
                }

                datelineCheck: {
                    Object this$dateline = this.getDateline();
                    Object other$dateline = other.getDateline();
                    if (this$dateline == null) {
                        if (other$dateline == null) {
                            break datelineCheck;
                        }
                    } else if (this$dateline.equals(other$dateline)) {
                        break datelineCheck;
                    }

                    return false;
                }

                validtimeCheck: {
                    Object this$validtime = this.getValidtime();
                    Object other$validtime = other.getValidtime();
                    if (this$validtime == null) {
                        if (other$validtime == null) {
                            break validtimeCheck;
                        }
                    } else if (this$validtime.equals(other$validtime)) {
                        break validtimeCheck;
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

                // Reached only when all seventeen fields have matched.
                return true;
            }
        }
    }

    /**
     * A subclass that adds its own equals should override this method to test for its own type,
     * otherwise its instances could compare equal to plain JyInfoJob objects one way but not the
     * other.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JyInfoJob;
    }

    /**
     * Folds the seventeen fields into one int, in the same order equals checks them. Each step
     * multiplies the running value by 59 and adds the field's hash, or 43 for a null field. The
     * result depends on field order as well as content.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $num = this.getNum();
        // With num null the first step gives 1*59+43 = 102. If id is also null, the next step
        // gives 102*59+43 = 6061. Later steps overflow and wrap silently under int arithmetic,
        // which is harmless for hashing.
        result = result * 59 + ($num == null ? 43 : $num.hashCode());
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $jobid = this.getJobid();
        result = result * 59 + ($jobid == null ? 43 : $jobid.hashCode());
        Object $companyid = this.getCompanyid();
        result = result * 59 + ($companyid == null ? 43 : $companyid.hashCode());
        Object $companyName = this.getCompanyName();
        result = result * 59 + ($companyName == null ? 43 : $companyName.hashCode());
        Object $jobName = this.getJobName();
        result = result * 59 + ($jobName == null ? 43 : $jobName.hashCode());
        Object $email = this.getEmail();
        result = result * 59 + ($email == null ? 43 : $email.hashCode());
        Object $dSalary = this.getDSalary();
        result = result * 59 + ($dSalary == null ? 43 : $dSalary.hashCode());
        Object $city = this.getCity();
        result = result * 59 + ($city == null ? 43 : $city.hashCode());
        Object $dSkill = this.getDSkill();
        result = result * 59 + ($dSkill == null ? 43 : $dSkill.hashCode());
        Object $dEducation = this.getDEducation();
        result = result * 59 + ($dEducation == null ? 43 : $dEducation.hashCode());
        Object $major = this.getMajor();
        result = result * 59 + ($major == null ? 43 : $major.hashCode());
        Object $dateline = this.getDateline();
        result = result * 59 + ($dateline == null ? 43 : $dateline.hashCode());
        Object $validtime = this.getValidtime();
        result = result * 59 + ($validtime == null ? 43 : $validtime.hashCode());
        Object $updatetime = this.getUpdatetime();
        result = result * 59 + ($updatetime == null ? 43 : $updatetime.hashCode());
        Object $sourceName = this.getSourceName();
        result = result * 59 + ($sourceName == null ? 43 : $sourceName.hashCode());
        Object $sourceUrl = this.getSourceUrl();
        result = result * 59 + ($sourceUrl == null ? 43 : $sourceUrl.hashCode());
        return result;
    }

    /**
     * Lists every field in declaration order. Null fields print as "null" through string
     * concatenation, and Dates use Date.toString, so the output depends on the default time zone.
     */
    public String toString() {
        return "JyInfoJob(id=" + this.getId() + ", jobid=" + this.getJobid() + ", companyid=" + this.getCompanyid() + ", companyName=" + this.getCompanyName() + ", jobName=" + this.getJobName() + ", email=" + this.getEmail() + ", num=" + this.getNum() + ", dSalary=" + this.getDSalary() + ", city=" + this.getCity() + ", dSkill=" + this.getDSkill() + ", dEducation=" + this.getDEducation() + ", major=" + this.getMajor() + ", dateline=" + this.getDateline() + ", validtime=" + this.getValidtime() + ", updatetime=" + this.getUpdatetime() + ", sourceName=" + this.getSourceName() + ", sourceUrl=" + this.getSourceUrl() + ")";
    }


}
