/*
 * Extends the job service with two queries. managerClass reads cached users for the class_fdy job
 * through the PcIndexController bean, keeps four enum types, and counts undergraduates,
 * postgraduates and distinct classes. userJob finds level-1 organisations, optionally of one type,
 * then reads one job-user row for the user, folding its distinct ext1 values into a single
 * organ_no string.
 */
package com.velvavia.zhxg.byscx.services;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.service.CoreJobService;
import com.velvavia.zhxg.byscx.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.byscx.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.byscx.controller.PcIndexController;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dto.manager.user.UserJobDTO;
import com.velvavia.zhxg.byscx.pojos.vo.ResponsibleCassVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 角色与职业对应表 服务类
 * </p>
 *
 */
@Service
public class CoreOrganLeaderService extends CoreJobService {

    /**
     * Job codes; managerClass passes CLASS_FDY to the cached-user lookup.
     */
    public static final String SCHOOL_LEADER = "school_leader";
    public static final String CLASS_BGB = "class_bgb";
    public static final String CLASS_FDY = "class_fdy";
    public static final String CLASS_BZR = "class_bzr";
    public static final String DEPART_LEADER = "depart_leader";

    @Resource
    CoreModeOrganService coreModeOrganService;

    public ResponsibleCassVo managerClass() {
        ResponsibleCassVo vo = new ResponsibleCassVo();
        // The controller is fetched from the Spring context on each call instead of being
        // injected.
        PcIndexController bean = SpringUtil.getBean(PcIndexController.class);
        List<RedisUser> users = bean.getRedisUsers(CoreOrganLeaderService.CLASS_FDY);
        if (CollUtil.isEmpty(users))
            return vo;
        // CollUtil.filter edits the list in place, dropping users whose enum type is not 1, 2, 5
        // or 16, so every later count sees only the users that remain.
        CollUtil.filter(users, e -> StrUtil.equals("1", e.getEnumType()) || StrUtil.equals("2", e.getEnumType()) || StrUtil.equals("5", e.getEnumType()) || StrUtil.equals("16", e.getEnumType()));
        List<String> stringList = users.stream().map(RedisUser::getTypeName).collect(Collectors.toList());
        // Type names are compared with fixed labels; users typed 本科生, 本科生, 研究生 give counts of 2
        // and 1, and any other label is left out of both.
        vo.setBksCount(stringList.stream().filter(e -> StrUtil.equals(e, "本科生")).count());
        vo.setYjsCount(stringList.stream().filter(e -> StrUtil.equals(e, "研究生")).count());
        // Empty class names are skipped and each name is counted once: A, A, B and an empty name
        // give 2.
        vo.setClassCount(users.stream().map(RedisUser::getClassName).filter(CharSequenceUtil::isNotEmpty).distinct().count());
        return vo;
    }

    public Map<String, Object> userJob(UserJobDTO dto) {
        LambdaQueryWrapper<CoreModeOrgan> queryWrapper = new TLambdaQueryWrapper<CoreModeOrgan>()
                .eqNotEmpty(CoreModeOrgan::getType, dto.getType())
                .eq(CoreModeOrgan::getIsDeleted, 0)
                .eq(CoreModeOrgan::getLevel, 1);
        List<CoreModeOrgan> list = coreModeOrganService.list(queryWrapper);
        // The true flag drops null numbers from the list.
        List<String> college = CollUtil.map(list, CoreModeOrgan::getNo, true);
        // A requested type with no matching college returns an empty map at once; with no type, no
        // ext1 filter is added at all.
        if (StrUtil.isNotEmpty(dto.getType()) && CollUtil.isEmpty(college)) return new HashMap<>();
        // group_concat folds the user's matching rows into one row, so ext1 values 101, 101, 102
        // give organ_no such as '101,102'.
        QueryWrapper<CoreJobUser> wrapper = new TQueryWrapper<CoreJobUser>()
                .eqNotEmpty("job_id", dto.getJobId())
                .eq("is_deleted", 0)
                .eq("user_id", dto.getId())
                .in(StrUtil.isNotEmpty(dto.getType()) && CollUtil.isNotEmpty(college), "ext1", college)
                .select("group_concat(distinct ext1) organ_no", "user_id")
                .last("limit 1");
        List<Map<String, Object>> maps = getJobUserMapper().selectMaps(wrapper);
        // No rows gives null, unlike the empty map above, so callers must handle both.
        if (CollUtil.isEmpty(maps)) return null;
        return maps.get(0);
    }


    public CoreModeOrganService getCoreModeOrganService() {
        return coreModeOrganService;
    }
}
