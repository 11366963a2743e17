/*
 * Supplies the CoreUserInfo group as a map that merges the stored row with token-user fields,
 * campus and a dynamic cascade value.
 */
package com.velvavia.zhxg.byscx.services.xxzx.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.byscx.services.xxzx.XxzxDataHandler;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserBaseDataHandler implements XxzxDataHandler {


    @Override
    public Object onDeal(RedisUser redisUser, UserInfoDealService userInfoDealService) {
        CoreUserInfo coreUserInfo = userInfoDealService.getCoreUserinfoService().getOne(new LambdaQueryWrapper<CoreUserInfo>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserInfo::getUserId, redisUser.getId())
                .last("limit 1"));
        // Stored codes for certificate type, political status and religion are swapped for display
        // text from the named enum dictionaries.
        if(coreUserInfo!=null){
            coreUserInfo.setCertificateType(userInfoDealService.getCoreUserService().getEnumValue("document_status",coreUserInfo.getCertificateType()));
            coreUserInfo.setZzmm(userInfoDealService.getCoreUserService().getEnumValue("politics_status",coreUserInfo.getZzmm()));
            coreUserInfo.setReligion(userInfoDealService.getCoreUserService().getEnumValue("religion_status",coreUserInfo.getReligion()));
        }
        else {
            // A missing row becomes an empty bean, so the map below is still built and returned.
            coreUserInfo = new CoreUserInfo();
        }
        Map<String, Object> infoVoMap = BeanUtil.beanToMap(coreUserInfo);
        infoVoMap.put("avatar",redisUser.getAvatar());
        infoVoMap.put("sex",redisUser.getSex());
        // Only 1 maps to "是"; null or any other value gives "否".
        infoVoMap.put("isEffective",coreUserInfo.getIsEffective()!=null && coreUserInfo.getIsEffective()==1?"是":"否");
        String campusName = redisUser.getCampusName();
        // The campus name falls back to the undeleted student row only when the token user carries
        // none.
        if (StrUtil.isEmpty(campusName)) {
            CoreUserStudent coreUserStudent = userInfoDealService.getCoreUserStudentService().getOne(new LambdaQueryWrapper<CoreUserStudent>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreUserStudent::getUserId, redisUser.getId())
                    .last("limit 1"));
            if (ObjectUtil.isNotEmpty(coreUserStudent)) {
                campusName = coreUserStudent.getCampusName();
            }
        }
        infoVoMap.put("campusName", campusName);
        CoreUser coreUser=userInfoDealService.getCoreUserService().getById(redisUser.getId());
        String dynamic=null;
        // dynamic stays null unless the user row has a dynamic id.
        if (StrUtil.isNotEmpty(coreUser.getDynamicId())) {
            dynamic = userInfoDealService.getCoreUserService().getDynamicCascade(null,coreUser.getDynamicId());
        }
        infoVoMap.put("dynamic",dynamic);
        return infoVoMap;
    }

    @Override
    public String getTableName() {
        // Must match a groupTable entry in the job config, or checkRemoveColumn drops this group.
        return "CoreUserInfo";
    }

    @Override
    public int getSort() {
        // Sort 1 puts this group first in onDeal's output.
        return 1;
    }
}
