/*
 * Maps sgg_honor_config_count rows, linking a honor config id and an organization code to one
 * target row.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The tableType value, 0 for sgg_honor_class or 1 for sgg_honor_department, decides which table
 * tableId refers to; nothing here enforces that pairing.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_honor_config_count")
public class SggHonorConfigCount extends DaoBase {

    /**
     * 表 sgg_honor_config id
     */
    @TableField("honor_config_id")
    private String honorConfigId;

    /**
     * 组织结构代码
     */
    @TableField("organ_no")
    private String organNo;

    /**
     * 表 sgg_honor_class 或 sgg_honor_department 的id
     */
    @TableField("table_id")
    private String tableId;

    /**
     * 表类型 0为sgg_honor_class 1为sgg_honor_department
     */
    @TableField("table_type")
    private Integer tableType;
}
