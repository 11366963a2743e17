/*
 * Supplies the registration section (table CoreUserRegistrationInfo, position 3). It loads the
 * registration row by user number, decodes two enum codes and adds department, grade, major,
 * student type, class and two yes/no flags. These come from the cached RedisUser.
 */
package com.velvavia.zhxg.service.xxzx.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;
import com.velvavia.zhxg.service.xxzx.UserInfoDealService;
import com.velvavia.zhxg.service.xxzx.XxzxDataHandler;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserRegistrationHandler implements XxzxDataHandler {
	@Override
	public Object onDeal(RedisUser user, UserInfoDealService dealService) {
		// This lookup matches the user's number, not the id that the other handlers use.
		CoreUserRegistrationInfo registrationInfo = dealService.getCoreUserService().getCoreUserRegistrationInfoService().getOne(new LambdaQueryWrapper<CoreUserRegistrationInfo>()
				.eq(DaoBase::getIsDeleted, 0)
				.eq(CoreUserRegistrationInfo::getUserNo, user.getNo())
				.last("limit 1"));
		// A missing row becomes an empty bean, so the map keeps its keys and both flags below
		// still resolve to "否".
		if (registrationInfo == null) {
			registrationInfo = new CoreUserRegistrationInfo();
		}

		Map<String, Object> infoVoMap = BeanUtil.beanToMap(registrationInfo);
		infoVoMap.put("departName", user.getDepartmentName());
		// A null code is concatenated into the string "null" before the enum lookup, so
		// getEnumValue receives "null" rather than null.
		infoVoMap.put("type", dealService.getCoreUserService().getEnumValue("birth_status", infoVoMap.get("type") + ""));
		infoVoMap.put("xjStutus", dealService.getCoreUserService().getEnumValue("stu_status", infoVoMap.get("xjStutus") + ""));
		infoVoMap.put("grade", user.getGrade());
		infoVoMap.put("majorName", user.getMajorName());
		infoVoMap.put("studentType", user.getTypeName());
		infoVoMap.put("className", user.getClassName());
		// The enum type "1" gives "是"; any other value, including null, gives "否".
		infoVoMap.put("isSchool", StrUtil.equals(user.getEnumType(), "1") ? "是" : "否");
		// Only an isRegister of 1 gives "是"; null or any other value gives "否".
		infoVoMap.put("isRegister", registrationInfo.getIsRegister() != null && registrationInfo.getIsRegister() == 1 ? "是" : "否");
		return infoVoMap;

	}

	@Override
	public String getTableName() {
		return "CoreUserRegistrationInfo";
	}

	@Override
	public int getSort() {
		return 3;
	}
}
