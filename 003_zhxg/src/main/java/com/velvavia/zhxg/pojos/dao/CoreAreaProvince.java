/*
 * Maps core_area_province: a province's code and name, with no parent column.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_area_province")
public class CoreAreaProvince extends DaoBase {
    @TableField("code")
    private String code;
    @TableField("name")
    private String name;
}
