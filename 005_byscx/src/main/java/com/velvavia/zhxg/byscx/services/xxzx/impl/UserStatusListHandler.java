/*
 * Builds one user's status-list data for the XxzxDataHandler pipeline by reading the user's info
 * record, translating its religion code and adding the user's resolved dynamic value. The result
 * is returned as a map, not as the view object.
 */
package com.velvavia.zhxg.byscx.services.xxzx.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.StatusListVo;
import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.byscx.services.xxzx.XxzxDataHandler;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserStatusListHandler implements XxzxDataHandler {

    @Override
    public Object onDeal(RedisUser um, UserInfoDealService uis){
        // Appending "limit 1" keeps getOne to a single row even if the user has several
        // non-deleted info records.
        CoreUserInfo coreUserInfo = uis.getCoreUserInfoService().getOne(
                new LambdaQueryWrapper<CoreUserInfo>().eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreUserInfo::getUserId, um.getId())
                        .last("limit 1"));
        StatusListVo sl = BeanUtil.copyProperties(coreUserInfo, StatusListVo.class);
        // With no info row, copyProperties yields null, so an empty view object is used and the
        // religion lookup is skipped.
        if(sl == null){
            sl = new StatusListVo();
        }else{
            // Replaces the stored religion code with its value from the "religion_status"
            // enumeration.
            sl.setReligion(uis.getCoreUserService().getEnumValue("religion_status", sl.getReligion()));
        }

        Map<String, Object> stringObjectMap = BeanUtil.beanToMap(sl);
        // 匹配到动态
        String dm = null;
        CoreUser byId = uis.getCoreUserService().getById(um.getId());
        if(StrUtil.isNotEmpty(byId.getDynamicId())){
            dm = uis.getCoreUserService().getDynamicCascade(null, byId.getDynamicId());
        }
        // The "dynamic" key is always present, holding null when the user has no dynamic id.
        stringObjectMap.put("dynamic", dm);
        return stringObjectMap;
    }

    @Override
    public String getTableName() {
        // The view class's simple name serves as this handler's table name.
        return StatusListVo.class.getSimpleName();
    }

    @Override
    public int getSort(){ return 6; }
}
