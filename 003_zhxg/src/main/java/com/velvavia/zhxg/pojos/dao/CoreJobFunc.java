/*
 * Maps one row of the core_job_func table through MyBatis-Plus, pairing a job id with a function
 * id held as plain strings. equals and hashCode combine DaoBase's own equals and hashCode with
 * these two ids, so two objects match only when the inherited check and both ids agree. canEqual
 * keeps the comparison symmetric when subclasses are involved.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

@TableName("core_job_func")
public class CoreJobFunc extends DaoBase {
    @TableField(
            value = "job_id"
    )
    private String jobId;
    @TableField(
            value = "func_id"
    )
    private String funcId;

    public String getJobId() {
        return this.jobId;
    }

    public String getFuncId() {
        return this.funcId;
    }

    public void setJobId(final String jobId) {
        this.jobId = jobId;
    }

    public void setFuncId(final String funcId) {
        this.funcId = funcId;
    }

    public String toString() {
        return "CoreJobFunc(jobId=" + this.getJobId() + ", funcId=" + this.getFuncId() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof CoreJobFunc)) {
            return false;
        } else {
            CoreJobFunc other = (CoreJobFunc)o;
            // The other object is asked, not this one, so a subclass that narrows canEqual makes
            // the comparison fail from both sides and equals stays symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else {
                // Breaking out of this labeled block means the job ids matched, either both null
                // or equal text. Falling through to the return means exactly one is null or the
                // two differ.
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

                Object this$funcId = this.getFuncId();
                Object other$funcId = other.getFuncId();
                if (this$funcId == null) {
                    if (other$funcId != null) {
                        return false;
                    }
                } else if (!this$funcId.equals(other$funcId)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CoreJobFunc;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        Object $jobId = this.getJobId();
        // Each field is folded in as result*59 plus its hash, with 43 used for null. If
        // super.hashCode() were 1 and both ids null, the result is (1*59+43)*59+43 = 6061. Larger
        // values wrap silently in int arithmetic.
        result = result * 59 + ($jobId == null ? 43 : $jobId.hashCode());
        Object $funcId = this.getFuncId();
        result = result * 59 + ($funcId == null ? 43 : $funcId.hashCode());
        return result;
    }
}
