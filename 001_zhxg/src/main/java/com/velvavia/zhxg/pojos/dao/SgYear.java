/*
 * Maps sg_year, an academic year label plus the start and end instants that bound it.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学年
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_year")
public class SgYear extends DaoBase {
    /** 学年，如 2024-2025 */
    private String year;
    /**
     * java.util.Date, unlike the string times on SgUser, so ranges compare directly.
     */
    private Date startTime;
    private Date endTime;
    /** 备注（同步时为学期名称） */
    private String remark;
}
