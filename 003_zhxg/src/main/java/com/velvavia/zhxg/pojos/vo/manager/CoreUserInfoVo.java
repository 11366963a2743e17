/*
 * Adds profile fields and a tag list to the Redis user type. Lombok's equals and hashCode include
 * the parent's fields, so two instances are equal only when both the inherited fields and these
 * fields match.
 */
package com.velvavia.zhxg.pojos.vo.manager;

import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.vo.manager.tag.UserTagListVo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 系统用户的核心信息
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class CoreUserInfoVo extends RedisUser {
    private String csrq;
    private String nationality;
    private String zzmm;
    private List<UserTagListVo> tags;

    private String dynamic;

    /**
     * 学业、经济和心理困难程度
     */
    private String xyDifficulty;
    private String jjDifficulty;
    private String xlDifficulty;
    private String religion;

    private String isXwzs;
    private String isSsmz;
}
