/*
 * Builds a class summary for the logged-in user and a job-organ lookup for a given user, both on
 * top of CoreJobService. managerClass pulls the CLASS_FDY user list through the PcIndexController
 * bean, narrows it by enum type, and fills a ResponsibleCassVo with three counts. userJob first
 * lists undeleted level-1 organs, optionally by type, then uses their numbers to constrain one
 * grouped query on the job-user table.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.service.CoreJobService;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.zhxg.config.VelvaviaAppConfig;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.controller.PcIndexController;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dto.manager.user.UserJobDTO;
import com.velvavia.zhxg.pojos.vo.app.ResponsibleCassVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CoreOrganLeaderService extends CoreJobService {

    public static final String SCHOOL_LEADER = "school_leader";// 学校领导
    public static final String CLASS_BGB = "class_bgb";
    public static final String CLASS_FDY = "class_fdy"; // 辅导员
    public static final String CLASS_BZR = "class_bzr";
    public static final String DEPART_LEADER = "depart_leader";  // 学院领导

    @Resource
    RedisDataService redisDataService;

    @Resource
    CoreModeOrganService coreModeOrganService;

    @Resource
    VelvaviaAppConfig velvaviaAppConfig;

    public ResponsibleCassVo managerClass() {
        // The Redis user fetched here is used only for the statusCount lookup, and it is loaded
        // before the early return below.
        String userId = TsTokenConfig.get().getId();
        RedisUser user = redisDataService.getUser(userId, false);

        ResponsibleCassVo vo = new ResponsibleCassVo();

        // The controller is looked up from the Spring context on each call instead of being
        // injected.
        PcIndexController bean = SpringUtil.getBean(PcIndexController.class);
        List<RedisUser> users = bean.getRedisUsers(CLASS_FDY);
        // With no users the vo is returned with no count set.
        if(CollUtil.isEmpty(users)){
            return vo;
        }
        // Keeps users whose enum type is 1, 2, 5 or 16; bksCount and classCount read only this
        // narrowed list.
        CollUtil.filter(users,e-> StrUtil.equals("1",e.getEnumType()) || StrUtil.equals("2",e.getEnumType()) || StrUtil.equals("5",e.getEnumType()) || StrUtil.equals("16",e.getEnumType()));
        List<String> stringList = users.stream().map(RedisUser::getTypeName).collect(Collectors.toList());
        // Counts type names equal to the fixed escaped string, so two matching users out of three
        // give 2.
        long count = stringList.stream().filter(e->StrUtil.equals(e,"\u672c\u79d1\u751f")).count();
        vo.setBksCount(count);
        // This count is taken from VelvaviaAppConfig for the current user's number, not from the
        // list.
        vo.setYjsCount(velvaviaAppConfig.statusCount(user.getNo()).getNum());
        // Empty class names are dropped before distinct, so A, A and an empty name count as 1.
        vo.setClassCount(users.stream().map(RedisUser::getClassName).filter(CharSequenceUtil::isNotEmpty).distinct().count());
        return vo;
    }

    public Map<String,Object> userJob(UserJobDTO dto) {
        /*查询一级组织*/
        LambdaQueryWrapper<CoreModeOrgan> organQueryWrapper = new TLambdaQueryWrapper<CoreModeOrgan>()
                .eqNotEmpty(CoreModeOrgan::getType, dto.getType())
                .eq(CoreModeOrgan::getIsDeleted, 0)
                .eq(CoreModeOrgan::getLevel, 1);
        List<CoreModeOrgan> organList = coreModeOrganService.list(organQueryWrapper);
        // Nulls are skipped when collecting organ numbers for the ext1 condition.
        List<String> collegeList = CollUtil.map(organList, CoreModeOrgan::getNo, true);
        if (StrUtil.isNotEmpty(dto.getType()) && CollUtil.isEmpty(collegeList)) return new HashMap<>();

        // The ext1 filter only applies when a type is given and at least one organ matched. If a
        // type is given but no organ matched, an empty map is returned above.
        QueryWrapper<CoreJobUser> wrapper = new TQueryWrapper<CoreJobUser>()
                .eqNotEmpty("job_id", dto.getJobId())
                .eq("is_deleted", 0)
                .eq("user_id", dto.getId())
                .in(StrUtil.isNotEmpty(dto.getType()) && CollUtil.isNotEmpty(collegeList), "ext1", collegeList)
                .select("group_concat(distinct ext1) organ_no", "user_id")
                .last("limit 1");

        // group_concat folds the distinct ext1 values of matching rows into one organ_no string
        // beside user_id, and limit 1 keeps one row.
        List<Map<String, Object>> maps = getJobUserMapper().selectMaps(wrapper);
        // No row yields null rather than an empty map.
        if (CollUtil.isEmpty(maps)) return null;
        return maps.get(0);
    }

    /**
     * Getters hand out the same injected bean references.
     */
    public RedisDataService getRedisDataService() {
        return redisDataService;
    }

    public CoreModeOrganService getCoreModeOrganService() {
        return coreModeOrganService;
    }

    public VelvaviaAppConfig getVelvaviaAppConfig() {
        return velvaviaAppConfig;
    }

}
