/*
 * MyBatis-Plus entity for dyyz_civilized_dormitory that inherits fields from DaoBase; score is
 * held as text, not a number.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 文明寝室：寝室及其卫生总分 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("dyyz_civilized_dormitory")
public class DyyzCivilizedDormitory extends DaoBase {
    private String dormitory;
    private String score;
    private Date createdTime;
}
