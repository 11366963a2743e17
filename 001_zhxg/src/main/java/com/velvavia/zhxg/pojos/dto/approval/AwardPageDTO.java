package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Classname AwardPageDTO
 * @Description 三好学生和优秀学生干部 获奖资格声明 dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AwardPageDTO extends PageDTO {
    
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
