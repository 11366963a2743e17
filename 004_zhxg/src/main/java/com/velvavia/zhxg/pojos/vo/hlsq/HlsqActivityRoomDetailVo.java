package com.velvavia.zhxg.pojos.vo.hlsq;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 活动室详情
 */
@Data
public class HlsqActivityRoomDetailVo {

    /**
     * 校区
     */
    @TableField(value = "campus")
    private String campus;

    /**
     * 楼栋
     */
    @TableField(value = "building")
    private String building;

    /**
     *房号
     */
    @TableField(value = "room_number")
    private String roomNumber;

    /**
     * 使用单位
     */
    @TableField(value = "use_unit")
    private String useUnit;

    /**
     * 房名
     */
    @TableField(value = "room_name")
    private String roomName;

    /**
     * 房间面积
     */
    @TableField(value = "room_area")
    private BigDecimal roomArea;

    /**
     * 建成情况
     */
    @TableField(value = "construction_status")
    private String constructionStatus;

    /**
     * 使用类别
     */
    @TableField(value = "use_category")
    private String useCategory;

    /**
     * 名称
     */
    @TableField(value = "activity_name")
    private String activityName;

    /**
     * 设备
     */
    @TableField(value = "equipment")
    private String equipment;

}
