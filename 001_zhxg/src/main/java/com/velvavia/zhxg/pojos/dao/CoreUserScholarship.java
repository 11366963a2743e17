/*
 * Maps core_user_scholarship rows, keyed per student by user_no, to a MyBatis-Plus entity with
 * Lombok accessors. Equality includes the DaoBase fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 学生奖助学金表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@TableName("core_user_scholarship")
public class CoreUserScholarship extends DaoBase {

    @TableField("user_no")
    private String userNo;
    @TableField("xn")
    private String xn;
    @TableField("zxjmc")
    private String zxjmc;
    /**
     * Held as a String, so any arithmetic or comparison by value needs parsing first.
     */
    @TableField("zxjje")
    private String zxjje;
    @TableField("hjny")
    private String hjny;
    @TableField("level")
    private String level;
    @TableField("semester")
    private String semester;

}
