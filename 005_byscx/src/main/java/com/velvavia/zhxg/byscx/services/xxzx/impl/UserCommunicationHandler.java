/*
 * Supplies the CoreUserCommunication group: the user's first undeleted communication record,
 * returned as the entity.
 */
package com.velvavia.zhxg.byscx.services.xxzx.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.byscx.services.xxzx.XxzxDataHandler;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import org.springframework.stereotype.Service;

@Service
public class UserCommunicationHandler implements  XxzxDataHandler{
    @Override
    public Object onDeal(RedisUser redisUser, UserInfoDealService userInfoDealService) {
        // Null when there is no row. checkRemoveColumn then returns the group without values.
        return userInfoDealService.getCoreUserCommunicationService().getOne(new LambdaQueryWrapper<CoreUserCommunication>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserCommunication::getUserId, redisUser.getId())
                .last("limit 1"));

    }

    @Override
    public String getTableName() {
        return "CoreUserCommunication";
    }

    @Override
    public int getSort() {
        // Second in onDeal's order.
        return 2;
    }
}
