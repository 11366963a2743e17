package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * @ClassName HlsqActivityRoom
 * @Description 活动室
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class HlsqActivityRoom extends DaoBase {

    /**校区*/
    @TableField(value = "campus")
    private String campus;
    /**楼宇*/
    @TableField(value = "building")
    private String building;
    /**房间号*/
    @TableField(value = "room_number")
    private String roomNumber;
    /**使用单位*/
    @TableField(value = "use_unit")
    private String useUnit;
    /**房间名称*/
    @TableField(value = "room_name")
    private String roomName;
    /**房间面积*/
    @TableField(value = "room_area")
    private BigDecimal roomArea;
    /**建设情况*/
    @TableField(value = "construction_status")
    private String constructionStatus;
    /**使用类别*/
    @TableField(value = "use_category")
    private String useCategory;
    /**活动名称*/
    @TableField(value = "activity_name")
    private String activityName;
    /**仪器设备*/
    @TableField(value = "equipment")
    private String equipment;
}
