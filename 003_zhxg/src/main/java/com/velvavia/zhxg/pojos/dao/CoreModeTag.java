/*
 * Maps core_mode_tag, a tag that holds only a name; CoreJobTag rows attach it to jobs by tagId.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_mode_tag")
public class CoreModeTag extends DaoBase {
    @TableField("name")
    private String name;
}
