/*
 * Carries the detail view's fields except the approval process id and the student list.
 * MyBatis-Plus @TableField names bind each field to its column.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

@Data
public class HonorClassPageVo {
    @TableField("department_name")
    private String departmentName;

    @TableField("class_name")
    private String className;

    @TableField("enrollment_year")
    private String enrollmentYear;

    @TableField("year")
    private String year;

    @TableField("fdy")
    private String fdy;

    @TableField("fdy_no")
    private String fdyNo;

    @TableField("student_count")
    private Integer studentCount;

    /**
     * Both audit results are Integer, so they may be null.
     */
    @TableField("system_audit")
    private Integer systemAudit;

    @TableField("manual_audit")
    private Integer manualAudit;

    @TableField("audit_opinion")
    private String auditOpinion;
}
