/*
 * Supplies the enrolment section (table CoreUserEnrolInformation, position 4). It loads the user's
 * first non-deleted enrolment row and normalises its date and photo path before returning it, or
 * returns null if there is no row.
 */
package com.velvavia.zhxg.service.xxzx.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.service.xxzx.UserInfoDealService;
import com.velvavia.zhxg.service.xxzx.XxzxDataHandler;

import org.springframework.stereotype.Service;

@Service
public class UserEnrolInformationHandler implements XxzxDataHandler {
	@Override
	public Object onDeal(RedisUser user, UserInfoDealService dealService) {
		CoreUserEnrolInformation information = dealService.getCoreUserService().getCoreUserEnrolInformationService().getOne(new LambdaQueryWrapper<CoreUserEnrolInformation>()
				.eq(DaoBase::getIsDeleted, 0)
				.eq(CoreUserEnrolInformation::getUserId, user.getId())
				.last("limit 1"));
		if (information != null) {
			if (StrUtil.isNotEmpty(information.getEnrolDate())) {
				// The stored date is parsed in whatever format DateUtil recognises and rewritten
				// in yyyy-MM-dd form, which drops any time part.
				information.setEnrolDate(DateUtil.formatDate(DateUtil.parse(information.getEnrolDate())));
			}
			if (StrUtil.isNotEmpty(information.getRxzp())) {
				// The photo value is expanded through the global config's buildPath, so the view
				// receives a full path.
				information.setRxzp(dealService.getCoreUserService().getGlobalConfig().buildPath(information.getRxzp()));
			}
		}
		return information;
	}

	@Override
	public String getTableName() {
		return "CoreUserEnrolInformation";
	}

	@Override
	public int getSort() {
		return 4;
	}
}
