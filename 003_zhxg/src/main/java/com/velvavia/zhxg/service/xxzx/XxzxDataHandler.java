/*
 * Contract for one profile section: it loads a user's data, names its config table and fixes its
 * position.
 */
package com.velvavia.zhxg.service.xxzx;

import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

public interface XxzxDataHandler {

	Object onDeal(RedisUser user, UserInfoDealService dealService);

	String getTableName();

	int getSort();
}
