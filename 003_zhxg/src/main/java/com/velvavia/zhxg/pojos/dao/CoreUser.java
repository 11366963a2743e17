/*
 * Maps each core_user row to an object through MyBatis-Plus; Lombok's equality also compares the
 * fields DaoBase contributes.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** 用户基本信息 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user")
public class CoreUser extends DaoBase {
    private String no;
    private String name;
    /**
     * Integer, not int, so an unset sex stays null instead of reading as 0.
     */
    private Integer sex;
    private String avatar;
    private String phone;
    private String idCard;
    private String enumType;
    private String typeId;
    private String dynamicId;
    private String source;
}
