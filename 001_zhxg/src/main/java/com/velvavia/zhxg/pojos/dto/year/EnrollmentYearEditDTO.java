/*
 * Create-or-edit payload for an SggEnrollmentYear, using the same date format so values round-trip
 * through JSON unchanged.
 */
package com.velvavia.zhxg.pojos.dto.year;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.util.Date;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 学年编辑
 */
@Data
public class EnrollmentYearEditDTO {
    private String id;
    @NotBlank(message = "请填写学年名称")
    private String year;
    @NotNull(message = "请填写开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date startDate;
    @NotNull(message = "请填写结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date endDate;
    private Integer sort;
    private String remark;
}
