/*
 * Supplies the CoreUserRegistrationInfo group as a map that merges the registration row, matched
 * by user number, with token-user fields and enum display text.
 */
package com.velvavia.zhxg.byscx.services.xxzx.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;
import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.byscx.services.xxzx.XxzxDataHandler;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserRegistrationHandler implements XxzxDataHandler {
    @Override
    public Object onDeal(RedisUser redisUser, UserInfoDealService userInfoDealService) {
        // Matched by user number, not user id as in the other handlers.
        CoreUserRegistrationInfo coreUserRegistrationInfo = userInfoDealService.getCoreUserRegistrationInfoService().getOne(new LambdaQueryWrapper<CoreUserRegistrationInfo>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserRegistrationInfo::getUserNo,redisUser.getNo())
                .last("limit 1"));
        // With no row, an empty bean keeps the map-building below working.
        if (coreUserRegistrationInfo == null) {
            coreUserRegistrationInfo = new CoreUserRegistrationInfo();
        }
        Map<String, Object> infoVoMap = BeanUtil.beanToMap(coreUserRegistrationInfo);
        infoVoMap.put("departName",redisUser.getDepartmentName());
        // The "+ \"\"" turns a null type or xjStutus into the text "null" before the enum lookup.
        infoVoMap.put("type",userInfoDealService.getCoreUserService().getEnumValue("birth_status",infoVoMap.get("type")+""));
        infoVoMap.put("xjStutus",userInfoDealService.getCoreUserService().getEnumValue("stu_status",infoVoMap.get("xjStutus")+""));
        infoVoMap.put("grade",redisUser.getGrade());
        infoVoMap.put("majorName",redisUser.getMajorName());
        infoVoMap.put("studentType",redisUser.getTypeName());
        infoVoMap.put("className",redisUser.getClassName());
        // The enum type "1" gives "是", and anything else, including null, gives "否".
        infoVoMap.put("isSchool", StrUtil.equals(redisUser.getEnumType(), "1")?"是":"否");
        // Only an isRegister of 1 counts as registered.
        infoVoMap.put("isRegister", coreUserRegistrationInfo.getIsRegister()!=null&&coreUserRegistrationInfo.getIsRegister()==1?"是":"否");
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
