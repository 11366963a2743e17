/*
 * Supplies the communication section (table CoreUserCommunication, position 2) by returning the
 * user's first non-deleted communication row unchanged.
 */
package com.velvavia.zhxg.service.xxzx.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.service.xxzx.UserInfoDealService;
import com.velvavia.zhxg.service.xxzx.XxzxDataHandler;

import org.springframework.stereotype.Service;

@Service
public class UserCommunicationHandler implements XxzxDataHandler {
	@Override
	public Object onDeal(RedisUser user, UserInfoDealService dealService) {
		// A null result makes checkRemoveColumn return the section with its configured columns and
		// no values filled in.
		return dealService.getCoreUserService().getCoreUserCommunicationService().getOne(new LambdaQueryWrapper<CoreUserCommunication>()
				.eq(DaoBase::getIsDeleted, 0)
				.eq(CoreUserCommunication::getUserId, user.getId())
				.last("limit 1"));
	}

	@Override
	public String getTableName() {
		return "CoreUserCommunication";
	}

	@Override
	public int getSort() {
		return 2;
	}


}
