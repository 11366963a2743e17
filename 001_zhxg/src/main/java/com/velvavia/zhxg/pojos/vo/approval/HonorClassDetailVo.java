/*
 * Holds one class's honor review record with its audit results, opinion and approval process id,
 * plus the class's students. Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.util.List;

@Data
public class HonorClassDetailVo {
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

    @TableField("system_audit")
    private Integer systemAudit;

    @TableField("manual_audit")
    private Integer manualAudit;

    @TableField("audit_opinion")
    private String auditOpinion;

    @TableField("approval_process_id")
    private String approvalProcessId;

    List<HonorClassStudentsVo> honorClassStudentsVo;

}
