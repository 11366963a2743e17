/*
 * MyBatis-Plus entity for dyyz_lzcmd with a UUID id; name and floorName match the two columns of
 * ImportLczDTO.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("dyyz_lzcmd")
public class DyyzLzcmd {
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;
    private String name;
    private String floorName;
}
