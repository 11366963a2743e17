/*
 * Supplies the UserLeaderVo group as a map that getTypeFdyInfo fills for the token user's number.
 */
package com.velvavia.zhxg.byscx.services.xxzx.impl;

import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.byscx.services.xxzx.XxzxDataHandler;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.HashMap;

import org.springframework.stereotype.Service;

@Service
public class UserFdyListHandler implements XxzxDataHandler {

    @Override
    public Object onDeal(RedisUser redisUser, UserInfoDealService userInfoDealService) {
        HashMap<String, String> fdyMap = new HashMap<>();
        // The map is filled in place by the call, and its keys become the fields that columns look
        // up.
        userInfoDealService.getCoreUserService().getTypeFdyInfo(redisUser.getNo(), fdyMap);
        return fdyMap;
    }

    @Override
    public String getTableName() {
        // The table name differs from the class name, so the config's groupTable must say
        // UserLeaderVo.
        return "UserLeaderVo";
    }

    @Override
    public int getSort() {
        return 5;
    }
}
