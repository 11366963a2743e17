/*
 * MyBatis-Plus entity for hlsq_images that extends DaoBase; HlsqImagesDTO and HlsqImagesVo carry
 * the same six fields plus an id.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 活力社区-活动室封面图 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("hlsq_images")
public class HlsqImages extends DaoBase {
    private String campus;
    private String building;
    private String roomNumber;
    private String roomName;
    private String activityName;
    private String url;
}
