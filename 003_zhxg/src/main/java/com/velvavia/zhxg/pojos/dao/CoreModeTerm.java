/*
 * Maps core_mode_term, one term row with its year label, term name and start and end instants.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 学期：学年 years、学期 term，code 为学期在学年内的顺序 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_mode_term")
public class CoreModeTerm extends DaoBase {
    private String years;
    private String term;
    /**
     * Integer, so the terms of one year sort numerically, for example 1 before 2.
     */
    private Integer code;
    private Date startTime;
    private Date endTime;
}
