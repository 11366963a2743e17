/*
 * Supplies the status section (table StatusListVo, position 6). It copies the user's non-deleted
 * CoreUserInfo row into a StatusListVo, decodes only religion, converts the vo to a map and adds
 * the dynamic cascade value from the CoreUser row.
 */
package com.velvavia.zhxg.service.xxzx.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.StatusListVo;
import com.velvavia.zhxg.service.xxzx.UserInfoDealService;
import com.velvavia.zhxg.service.xxzx.XxzxDataHandler;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserStatusListHandler implements XxzxDataHandler {
	@Override
	public Object onDeal(RedisUser user, UserInfoDealService dealService) {
		CoreUserInfo userInfo = dealService.getCoreUserService().getCoreUserInfoService().getOne(new LambdaQueryWrapper<CoreUserInfo>()
				.eq(DaoBase::getIsDeleted, 0)
				.eq(CoreUserInfo::getUserId, user.getId())
				.last("limit 1"));
		// When no row is found the copy can come back null, and the check below then substitutes
		// an empty vo so the map keeps its keys.
		StatusListVo statusListVo = BeanUtil.copyProperties(userInfo, StatusListVo.class);

		if(statusListVo == null) {
			statusListVo = new StatusListVo();
		}else {
			statusListVo.setReligion(dealService.getCoreUserService().getEnumValue("religion_status", statusListVo.getReligion()));
		}

		Map<String, Object> objectMap = BeanUtil.beanToMap(statusListVo);
		String dynamic = null;
		CoreUser byId = dealService.getCoreUserService().getById(user.getId());
		// dynamic stays null unless the CoreUser row has a dynamic id, resolved the same way as in
		// the basic-info section.
		if(StrUtil.isNotEmpty(byId.getDynamicId())){
			dynamic = dealService.getCoreUserService().getDynamicCascade(null, byId.getDynamicId());
		}
		objectMap.put("dynamic", dynamic);
		return objectMap;
	}

	@Override
	public String getTableName() {
		return "StatusListVo";
	}

	@Override
	public int getSort() {
		return 6;
	}
}
