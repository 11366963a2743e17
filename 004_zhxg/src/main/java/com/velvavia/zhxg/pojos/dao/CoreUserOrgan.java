package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/***
 * 用户组织关联 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("`velvavia-zhxg-base`.core_user_organ")
public class CoreUserOrgan extends DaoBase {

    /**
     * 用户账号
     */
    private String user_no;
    /**
     * 组织单位号
     */
    private String organ_no;
}
