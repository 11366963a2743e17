/*
 * Supplies the section for table UserLeaderVo at position 5 from data filled by getTypeFdyInfo,
 * keyed by the user's number.
 */
package com.velvavia.zhxg.service.xxzx.impl;

import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.service.xxzx.UserInfoDealService;
import com.velvavia.zhxg.service.xxzx.XxzxDataHandler;

import java.util.HashMap;

import org.springframework.stereotype.Service;

@Service
public class UserFdyListHandler implements XxzxDataHandler {
	@Override
	public Object onDeal(RedisUser user, UserInfoDealService dealService) {
		HashMap<String, String> fdyMap = new HashMap<>();
		// The map is filled in place and returned even if nothing was added. In that case the
		// section gets an empty object plus the injected user fields, not a null result.
		dealService.getCoreUserService().getTypeFdyInfo(user.getNo(), fdyMap);
		return fdyMap;
	}

	@Override
	public String getTableName() {
		return "UserLeaderVo";
	}
	@Override
	public int getSort() {
		return 5;
	}
}
