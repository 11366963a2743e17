/*
 * Paged request for a batch review listing. Only tableType is required; the other fields are
 * optional criteria, compared in equality together with the inherited PageDTO fields.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotNull;

/**
 * @Classname BatchJudgeDTO
 * @Description 评审批量审核前 审核状态为未提交并且在评审中的List数据 dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BatchJudgeDTO extends PageDTO {

    /**
     * Bean Validation rejects a null tableType with this message, but only where the request is
     * validated.
     */
    @NotNull(message = "业务表类型不能为空")
    private Integer tableType;

    /**
    * 审批事项
    * */
    private String honorName;
    
    /**
    * 入学
    * */
    private String enrollmentYear;
    
    /**
    * 年级外键
    * */
    private String yearId;
    
    /**
    * 学院名称
    * */
    private String departmentName;
    
    /**
    * 班级名称
    * */
    private String className;

    /**
    * 审核结果
    * */
    private Integer auditResult;
}
