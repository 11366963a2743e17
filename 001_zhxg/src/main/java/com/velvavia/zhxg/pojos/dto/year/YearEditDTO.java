/*
 * Create-or-edit payload for an SgYear; year, start and end are required.
 */
package com.velvavia.zhxg.pojos.dto.year;

import java.util.Date;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 学年编辑
 */
@Data
public class YearEditDTO {
    private String id;
    @NotBlank(message = "请填写学年")
    private String year;
    @NotNull(message = "请填写开始时间")
    private Date startTime;
    @NotNull(message = "请填写结束时间")
    private Date endTime;
    private String remark;
}
