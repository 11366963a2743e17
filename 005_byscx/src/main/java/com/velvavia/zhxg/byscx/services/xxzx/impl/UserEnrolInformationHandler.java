/*
 * Supplies the CoreUserEnrolInformation group from the user's first undeleted enrolment row,
 * normalising its date and photo path first.
 */
package com.velvavia.zhxg.byscx.services.xxzx.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.byscx.services.xxzx.XxzxDataHandler;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import org.springframework.stereotype.Service;

@Service
public class UserEnrolInformationHandler implements XxzxDataHandler {
    @Override
    public Object onDeal(RedisUser redisUser, UserInfoDealService userInfoDealService) {
        CoreUserEnrolInformation enrolInformation = userInfoDealService.getCoreUserEnrolInformationService().getOne(new LambdaQueryWrapper<CoreUserEnrolInformation>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserEnrolInformation::getUserId, redisUser.getId())
                .last("limit 1"));
        if(enrolInformation !=null){
            // Any parseable date text is reformatted to the yyyy-MM-dd form DateUtil.formatDate
            // produces. Empty values are left untouched.
            if(StrUtil.isNotEmpty(enrolInformation.getEnrolDate())){
                enrolInformation.setEnrolDate(DateUtil.formatDate(DateUtil.parse(enrolInformation.getEnrolDate())));
            }
            if(StrUtil.isNotEmpty(enrolInformation.getRxzp())){
                // The stored value is replaced by the full path from buildPath.
                enrolInformation.setRxzp(userInfoDealService.getglobalConfig().buildPath(enrolInformation.getRxzp()));
            }
        }
        // May be null, and the caller handles that by returning the group without values.
        return enrolInformation;
    }

    @Override
    public String getTableName() {
        return "CoreUserEnrolInformation";
    }

    @Override
    public int getSort() {
        // Fourth, after registration (3) and before UserLeaderVo (5).
        return 4;
    }
}
