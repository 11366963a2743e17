/*
 * Contract for one display group: fetch the data, name its table, and give its position.
 */
package com.velvavia.zhxg.byscx.services.xxzx;

import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

public interface XxzxDataHandler {

    public Object onDeal(RedisUser redisUser, UserInfoDealService userInfoDealService);
    public String getTableName();

    public int getSort();

}
