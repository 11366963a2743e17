/*
 * MyBatis-Plus entity for fzyz_zkqk_record with a UUID id. It has the fields of
 * ImportZkqkRecordDTO, but sj is a Date here while the import row holds it as text.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("fzyz_zkqk_record")
public class FzyzZkqkRecord {
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;
    private String name;
    private String no;
    private String money;
    private String zkqkName;
    private Date sj;
}
