/*
 * MyBatis-Plus entity for xxyz_byjsxx with a UUID id. Its four text fields match ImportByjsxxDTO
 * and ExportByjsxxVo, and date is kept as a string.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("xxyz_byjsxx")
public class XxyzByjsxx {
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;
    private String competitionName;
    private String date;
    private String location;
    private String introduction;
}
