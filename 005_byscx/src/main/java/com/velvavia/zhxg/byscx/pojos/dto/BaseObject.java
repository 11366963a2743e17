package com.velvavia.zhxg.byscx.pojos.dto;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.LinkedHashMap;

import lombok.Data;

/** A query of any table by column values: rows of tableName whose columns equal the values set. */
@Data
public class BaseObject {
    @TableField(exist = false)
    private String tableName;
    @TableField(exist = false)
    private LinkedHashMap<String, String> colsValue = new LinkedHashMap<>();

    public void setColsValue(String column, String value) {
        colsValue.put(column, value);
    }

    public LinkedHashMap<String, String> GetColsValue() {
        return colsValue;
    }
}
