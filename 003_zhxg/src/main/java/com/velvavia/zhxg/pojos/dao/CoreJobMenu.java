/*
 * Holds one row of core_job_menu through MyBatis-Plus annotations, linking a job id to a menu
 * number. equals and hashCode first defer to DaoBase and then use the same two fields. Equal
 * objects therefore hash alike only as long as DaoBase's own pair is consistent too.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

@TableName("core_job_menu")
public class CoreJobMenu extends DaoBase {
    @TableField(
            value = "job_id"
    )
    private String jobId;
    @TableField(
            value = "menu_no"
    )
    private String menuNo;

    public String getJobId() {
        return this.jobId;
    }

    public String getMenuNo() {
        return this.menuNo;
    }

    public void setJobId(final String jobId) {
        this.jobId = jobId;
    }

    public void setMenuNo(final String menuNo) {
        this.menuNo = menuNo;
    }

    /**
     * Built from the getters only, so inherited DaoBase state is not shown and a null field prints
     * as the text null.
     */
    public String toString() {
        return "CoreJobMenu(jobId=" + this.getJobId() + ", menuNo=" + this.getMenuNo() + ")";
    }

    public boolean equals(final Object o) {
        // The identity shortcut comes first. The instanceof test that follows also rejects null,
        // because instanceof is false for null.
        if (o == this) {
            return true;
        } else if (!(o instanceof CoreJobMenu)) {
            return false;
        } else {
            CoreJobMenu other = (CoreJobMenu)o;
            // The check runs on the other side so that a subclass overriding canEqual can decline
            // equality with a plain CoreJobMenu.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else {
                jobIdMatches: {
                    Object this$jobId = this.getJobId();
                    Object other$jobId = other.getJobId();
                    if (this$jobId == null) {
                        if (other$jobId == null) {
                            break jobIdMatches;
                        }
                    } else if (this$jobId.equals(other$jobId)) {
                        break jobIdMatches;
                    }

                    return false;
                }

                // Null-safe comparison: two nulls count as equal. A single null, or differing
                // text, returns false at once.
                Object this$menuNo = this.getMenuNo();
                Object other$menuNo = other.getMenuNo();
                if (this$menuNo == null) {
                    if (other$menuNo != null) {
                        return false;
                    }
                } else if (!this$menuNo.equals(other$menuNo)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CoreJobMenu;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        Object $jobId = this.getJobId();
        // Fields are mixed in declaration order, so swapping the jobId and menuNo values between
        // two rows generally yields a different hash.
        result = result * 59 + ($jobId == null ? 43 : $jobId.hashCode());
        Object $menuNo = this.getMenuNo();
        result = result * 59 + ($menuNo == null ? 43 : $menuNo.hashCode());
        return result;
    }
}
