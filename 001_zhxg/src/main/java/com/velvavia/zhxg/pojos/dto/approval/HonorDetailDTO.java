/*
 * Request for one honor-title review record; id must not be blank, and detailType may be null.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 荣誉称号审核详情；detailType 1 附带学生成绩
 */
@Data
public class HonorDetailDTO {
    @NotBlank(message = "id不能为空")
    private String id;
    private Integer detailType;
}
