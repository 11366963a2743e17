/*
 * Maps sgg_enrollment_year, an academic year with start and end dates, a sort value and a remark.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import com.fasterxml.jackson.annotation.JsonFormat;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学年
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_enrollment_year")
public class SggEnrollmentYear extends DaoBase {
    /** 学年名称 */
    private String year;
    /**
     * Jackson reads and writes this as yyyy-MM-dd in GMT+8, so the time part is dropped in JSON
     * and 2024-09-01 means midnight of that day there.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date startDate;
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date endDate;
    private Integer sort;
    private String remark;
}
