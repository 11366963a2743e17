/*
 * MyBatis-Plus entity for sy_floor_fdyrzqk with a UUID id. rzTime is text, and the test shows that
 * an import with rzTime 下周一 saves no row while 2026/3/1 is accepted.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("sy_floor_fdyrzqk")
public class SyFloorFdyrzqk {
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;
    private String no;
    private String name;
    private String floorName;
    private String rzTime;
}
