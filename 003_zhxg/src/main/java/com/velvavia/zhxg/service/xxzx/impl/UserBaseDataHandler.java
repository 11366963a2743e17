/*
 * Supplies the basic-info section (table CoreUserInfo, position 1). It loads the user's
 * non-deleted CoreUserInfo row and swaps three coded fields for enum display values. It then turns
 * the row into a map and adds avatar, sex, an effective flag, a campus name and a dynamic cascade
 * value. These come from the cached RedisUser, the student record and the CoreUser row.
 */
package com.velvavia.zhxg.service.xxzx.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.service.xxzx.UserInfoDealService;
import com.velvavia.zhxg.service.xxzx.XxzxDataHandler;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserBaseDataHandler implements XxzxDataHandler {
	@Override
	public Object onDeal(RedisUser user, UserInfoDealService dealService) {
		CoreUserInfo userInfo = dealService.getCoreUserService().getCoreUserInfoService().getOne(new LambdaQueryWrapper<CoreUserInfo>()
				.eq(DaoBase::getIsDeleted, 0)
				.eq(CoreUserInfo::getUserId, user.getId())
				.last("limit 1"));
		// With no row, an empty bean is used, so the map still has all its keys, with null values,
		// and the enum lookups are skipped.
		if (userInfo == null) {
			userInfo = new CoreUserInfo();
		} else {
			userInfo.setCertificateType(dealService.getCoreUserService().getEnumValue("document_status", userInfo.getCertificateType()));
			userInfo.setZzmm(dealService.getCoreUserService().getEnumValue("politics_status", userInfo.getZzmm()));
			userInfo.setReligion(dealService.getCoreUserService().getEnumValue("religion_status", userInfo.getReligion()));
		}

		Map<String, Object> map = BeanUtil.beanToMap(userInfo);
		//头像没有，从用户身上拿
		map.put("avatar", user.getAvatar());
		map.put("sex", user.getSex());
		// Only an isEffective of 1 gives "是"; null or any other value gives "否".
		map.put("isEffective", userInfo.getIsEffective() != null && userInfo.getIsEffective() == 1 ? "是" : "否");
		String campusName = user.getCampusName();
		// The campus falls back to the non-deleted student record only when the cached user has
		// none, and stays empty if neither has one.
		if(StrUtil.isEmpty(campusName)) {
			CoreUserStudent one = dealService.getCoreUserStudentService().getOne(new LambdaQueryWrapper<CoreUserStudent>()
					.eq(CoreUserStudent::getIsDeleted, 0)
					.eq(CoreUserStudent::getUserId, user.getId()).last("limit 1"));
			if (ObjectUtil.isNotEmpty(one)) {
				campusName = one.getCampusName();
			}
		}
		map.put("campusName", campusName);
		CoreUser byId = dealService.getCoreUserService().getById(user.getId());
		// dynamic stays null unless the CoreUser row has a dynamic id, which getDynamicCascade
		// then resolves with a null first argument.
		String dynamic = null;
		if(StrUtil.isNotEmpty(byId.getDynamicId())){
			dynamic = dealService.getCoreUserService().getDynamicCascade(null, byId.getDynamicId());
		}
		map.put("dynamic", dynamic);
		return map;
	}

	@Override
	public String getTableName() {
		return "CoreUserInfo";
	}
	@Override
	public int getSort() {
		return 1;
	}
}
