/*
 * Represents one row of the jy_lecture_activity table as a MyBatis-Plus entity. Each annotated
 * field carries one column, and the class exposes matching getters and setters. equals, canEqual
 * and hashCode all work over the same twelve fields, so rows with identical values compare equal
 * and hash alike. Every field may be null, and the class checks no relation between its time
 * fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

@TableName("jy_lecture_activity")
public class JyLectureActivity {
    /**
     * Primary key mapped to column id. IdType.AUTO lets the database assign it on insert.
     */
    @TableId(value = "id",type = IdType.AUTO)
    private String id;
    @TableField("activity_id")
    private String activityId;
    @TableField("title")
    private String title;
    @TableField("talker")
    private String talker;
    @TableField("undertake")
    private String undertake;
    /**
     * beginTime, starttime, endtime and dateline are separate Date columns. Nothing here requires
     * starttime to come before endtime or ties beginTime to either one.
     */
    @TableField("begin_time")
    private Date beginTime;
    /**
     * The backticks pass into generated SQL, so the column name is quoted as an identifier rather
     * than read as a bare word.
     */
    @TableField("`hours`")
    private String hours;
    @TableField("starttime")
    private Date starttime;
    @TableField("endtime")
    private Date endtime;
    @TableField("address")
    private String address;
    @TableField("dateline")
    private Date dateline;
    @TableField("updatetime")
    private Date updatetime;

    /**
     * All twelve fields start null.
     */
    public JyLectureActivity() {
    }

    public String getId() {
        return id;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public String getTalker() {
        return talker;
    }

    public String getUndertake() {
        return undertake;
    }

    /**
     * Returns the stored Date itself. Changing it through the returned reference changes this
     * entity's equals and hashCode results.
     */
    public Date getBeginTime() {
        return beginTime;
    }

    public String getHours() {
        return hours;
    }

    public Date getStarttime() {
        return starttime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public String getAddress() {
        return address;
    }

    public Date getDateline() {
        return dateline;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setActivityId(final String activityId) {
        this.activityId = activityId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTalker(final String talker) {
        this.talker = talker;
    }

    public void setUndertake(final String undertake) {
        this.undertake = undertake;
    }

    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that Date show
     * through this entity.
     */
    public void setBeginTime(final Date beginTime) {
        this.beginTime = beginTime;
    }

    public void setHours(final String hours) {
        this.hours = hours;
    }

    public void setStarttime(final Date starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(final Date endtime) {
        this.endtime = endtime;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setDateline(final Date dateline) {
        this.dateline = dateline;
    }

    public void setUpdatetime(final Date updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Equal only for another JyLectureActivity that also passes canEqual and matches on all twelve
     * fields. A null field equals only a null field. The first differing field returns false, and
     * the remaining getters are not called.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof JyLectureActivity)) {
            return false;
        } else {
            JyLectureActivity other = (JyLectureActivity)o;
            // The check runs on the other object, so a subclass that restricts canEqual rejects
            // equality from either side.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Both null, or equal values, break out of the block, and any other case falls
                // through to return false. The inline checks elsewhere in this method follow the
                // same rule.
                idCheck: {
                    Object this$id = this.getId();
                    Object other$id = other.getId();
                    if (this$id == null) {
                        if (other$id == null) {
                            break idCheck;
                        }
                    } else if (this$id.equals(other$id)) {
                        break idCheck;
                    }

                    return false;
                }

                Object this$activityId = this.getActivityId();
                Object other$activityId = other.getActivityId();
                if (this$activityId == null) {
                    if (other$activityId != null) {
                        return false;
                    }
                } else if (!this$activityId.equals(other$activityId)) {
                    return false;
                }

                titleCheck: {
                    Object this$title = this.getTitle();
                    Object other$title = other.getTitle();
                    if (this$title == null) {
                        if (other$title == null) {
                            break titleCheck;
                        }
                    } else if (this$title.equals(other$title)) {
                        break titleCheck;
                    }

                    return false;
                }

                Object this$talker = this.getTalker();
                Object other$talker = other.getTalker();
                if (this$talker == null) {
                    if (other$talker != null) {
                        return false;
                    }
                } else if (!this$talker.equals(other$talker)) {
                    return false;
                }

                undertakeCheck: {
                    Object this$undertake = this.getUndertake();
                    Object other$undertake = other.getUndertake();
                    if (this$undertake == null) {
                        if (other$undertake == null) {
                            break undertakeCheck;
                        }
                    } else if (this$undertake.equals(other$undertake)) {
                        break undertakeCheck;
                    }

                    return false;
                }

                beginTimeCheck: {
                    Object this$beginTime = this.getBeginTime();
                    Object other$beginTime = other.getBeginTime();
                    if (this$beginTime == null) {
                        if (other$beginTime == null) {
                            break beginTimeCheck;
                        }
                    } else if (this$beginTime.equals(other$beginTime)) {
                        break beginTimeCheck;
                    }

                    return false;
                }

                // hours is text, so "2" and "2.0" count as different values.
                hoursCheck: {
                    Object this$hours = this.getHours();
                    Object other$hours = other.getHours();
                    if (this$hours == null) {
                        if (other$hours == null) {
                            break hoursCheck;
                        }
                    } else if (this$hours.equals(other$hours)) {
                        break hoursCheck;
                    }

                    return false;
                }

                Object this$starttime = this.getStarttime();
                Object other$starttime = other.getStarttime();
                if (this$starttime == null) {
                    if (other$starttime != null) {
                        return false;
                    }
                } else if (!this$starttime.equals(other$starttime)) {
                    return false;
                }

                endtimeCheck: {
                    Object this$endtime = this.getEndtime();
                    Object other$endtime = other.getEndtime();
                    if (this$endtime == null) {
                        if (other$endtime == null) {
                            break endtimeCheck;
                        }
                    } else if (this$endtime.equals(other$endtime)) {
                        break endtimeCheck;
                    }

                    return false;
                }

                addressCheck: {
                    Object this$address = this.getAddress();
                    Object other$address = other.getAddress();
                    if (this$address == null) {
                        if (other$address == null) {
                            break addressCheck;
                        }
                    } else if (this$address.equals(other$address)) {
                        break addressCheck;
                    }

                    return false;
                }

                Object this$dateline = this.getDateline();
                Object other$dateline = other.getDateline();
                if (this$dateline == null) {
                    if (other$dateline != null) {
                        return false;
                    }
                } else if (!this$dateline.equals(other$dateline)) {
                    return false;
                }

                Object this$updatetime = this.getUpdatetime();
                Object other$updatetime = other.getUpdatetime();
                if (this$updatetime == null) {
                    if (other$updatetime != null) {
                        return false;
                    }
                } else if (!this$updatetime.equals(other$updatetime)) {
                    return false;
                }

                // Reached only when all twelve fields have matched.
                return true;
            }
        }
    }

    /**
     * A subclass with its own equals should override this to test for its own type, keeping
     * equality symmetric with plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JyLectureActivity;
    }

    /**
     * Combines the twelve fields in equals order. Each step multiplies by 59 and adds the field's
     * hash, with 43 for null, and int overflow wraps.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // For an entity whose fields are all null, the first two steps give 1*59+43 = 102 and then
        // 102*59+43 = 6061, and every such instance ends up with the same hash.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $activityId = this.getActivityId();
        result = result * 59 + ($activityId == null ? 43 : $activityId.hashCode());
        Object $title = this.getTitle();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        Object $talker = this.getTalker();
        result = result * 59 + ($talker == null ? 43 : $talker.hashCode());
        Object $undertake = this.getUndertake();
        result = result * 59 + ($undertake == null ? 43 : $undertake.hashCode());
        Object $beginTime = this.getBeginTime();
        result = result * 59 + ($beginTime == null ? 43 : $beginTime.hashCode());
        Object $hours = this.getHours();
        result = result * 59 + ($hours == null ? 43 : $hours.hashCode());
        Object $starttime = this.getStarttime();
        result = result * 59 + ($starttime == null ? 43 : $starttime.hashCode());
        Object $endtime = this.getEndtime();
        result = result * 59 + ($endtime == null ? 43 : $endtime.hashCode());
        Object $address = this.getAddress();
        result = result * 59 + ($address == null ? 43 : $address.hashCode());
        Object $dateline = this.getDateline();
        result = result * 59 + ($dateline == null ? 43 : $dateline.hashCode());
        Object $updatetime = this.getUpdatetime();
        result = result * 59 + ($updatetime == null ? 43 : $updatetime.hashCode());
        return result;
    }

    /**
     * Prints every field in declaration order. A null prints as "null", and Dates follow
     * Date.toString and so the default time zone.
     */
    public String toString() {
        return "JyLectureActivity(id=" + this.getId() + ", activityId=" + this.getActivityId() + ", title=" + this.getTitle() + ", talker=" + this.getTalker() + ", undertake=" + this.getUndertake() + ", beginTime=" + this.getBeginTime() + ", hours=" + this.getHours() + ", starttime=" + this.getStarttime() + ", endtime=" + this.getEndtime() + ", address=" + this.getAddress() + ", dateline=" + this.getDateline() + ", updatetime=" + this.getUpdatetime() + ")";
    }
}
