/*
 * Maps each row of the core_user_evaluation table to a MyBatis-Plus entity, with Lombok generating
 * accessors, so a user's scores and rank are held per school year and semester.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@TableName("core_user_evaluation")
@Data
@EqualsAndHashCode(callSuper=true)
public class CoreUserEvaluation extends DaoBase{

    @TableField("user_id")
    private String userId;

    @TableField("basis_score")
    private String basisScore;

    @TableField("develop_score")
    private String developScore;

    @TableField("major_rank")
    private String majorRank;

    @TableField("school_year")
    private String schoolYear;

    @TableField("semester")
    private String semester;
}
