package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Title: CoreUserScholarship
 * @Package com.velvavia.zhxg.pojos.dao
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_scholarship")
public class CoreUserScholarship extends DaoBase {

    /**
     * 工号
     */
    @TableField("user_no")
    private String userNo;

    /**
     * 学年
     */
    @TableField("xn")
    private String xn;

    /**
     * 奖助学金名称
     */
    @TableField("zxjmc")
    private String zxjmc;

    /**
     * 奖助学金金额
     */
    @TableField("zxjje")
    private String zxjje;

    /**
     * 获奖年月
     */
    @TableField("hjny")
    private String hjny;

    /**
     * 奖学金等级
     */
    @TableField("`level`")
    private String level;

    /**
     * 学期
     */
    @TableField("semester")
    private String semester;
}
