/*
 * MyBatis-Plus entity for dyyz_interactive_meme. id gets a UUID on insert when it is unset, and
 * content and rd share their names with ImportHddmDTO.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("dyyz_interactive_meme")
public class DyyzHddm {
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;
    private String content;
    private String rd;
}
