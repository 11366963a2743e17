/*
 * Maps core_mode_organ, one node of the school organisation tree; parent links each node to the
 * node above it.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** 学校组织机构（学院 level 1、专业 2、班级 3） */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_mode_organ")
public class CoreModeOrgan extends DaoBase {
    private String no;
    private String name;
    private Integer level;
    private String parent;
    private Integer type;
    private Integer isUsed;
    private Integer sort;
}
