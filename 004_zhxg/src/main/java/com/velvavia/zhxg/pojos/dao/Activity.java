package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 活动实体类
 */
@Data
@TableName("activity")
public class Activity {

    /**
     *  自增主键ID
     */
    @TableId(value = "id", type = IdType.AUTO)
    private String id;
    /**
     *  状态
     */
    @TableField("`status`")
    private String status;
    /**
     *  活动名称
     */
    @TableField("activity_name")
    private String activityName;
    /**
     *  活动组织者
     */
    @TableField("organization")
    private String organization;
    /**
     *  指导单位
     */
    @TableField("guiding_unit")
    private String guidingUnit;
    /**
     *  活动学期
     */
    @TableField("activity_semester")
    private String activitySemester;
    /**
     *  活动地点
     */
    @TableField("activity_location")
    private String activityLocation;
    /**
     *  开放校区
     */
    @TableField("open_campus")
    private String openCampus;
    /**
     *  活动类别
     */
    @TableField("category")
    private String category;
    /**
     *  活动人数
     */
    @TableField("participants_number")
    private Integer participantsNumber;
    /**
     *  开始时间
     */
    @TableField("start_time")
    private Date startTime;

}
