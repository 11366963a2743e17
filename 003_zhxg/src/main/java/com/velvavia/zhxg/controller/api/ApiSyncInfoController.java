/*
 * Receives POSTed JSON records and writes them into student achievement tables, with one endpoint
 * each for contests, innovation projects, scholarships and lstd results. Each handler first reads
 * existing non-deleted rows to detect duplicates: the contest, innovation and scholarship handlers
 * load whole tables and filter them in memory, while the lstd handler fetches one row. Contests
 * and innovation projects skip records that already exist, whereas scholarships and lstd results
 * are upserted by reusing the id of the matching row. Every handler returns an empty success
 * response, whether or not it wrote anything.
 */
package com.velvavia.zhxg.controller.api;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserCompetitionInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserInnovateAchievement;
import com.velvavia.zhxg.pojos.dao.CoreUserResultsLstd;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;
import com.velvavia.zhxg.pojos.dto.api.sync.ApiSyncLstdDTO;
import com.velvavia.zhxg.pojos.dto.api.sync.ApiSyncScholarshipDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.ContestUserDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.InnovationDTO;
import com.velvavia.zhxg.pojos.vo.sync.SyncContestVo;
import com.velvavia.zhxg.service.CoreUserCompetitionInfoService;
import com.velvavia.zhxg.service.CoreUserInnovateAchievementService;
import com.velvavia.zhxg.service.CoreUserResultsLstdService;
import com.velvavia.zhxg.service.CoreUserScholarshipService;
import com.velvavia.zhxg.service.CoreUserService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sync")
public class ApiSyncInfoController {

    @Resource
    CoreUserCompetitionInfoService coreUserCompetitionInfoService;

    @Resource
    CoreUserService coreUserService;

    @Resource
    CoreUserInnovateAchievementService coreUserInnovateAchievementService;

    @Resource
    CoreUserScholarshipService coreUserScholarshipService;

    @Resource
    CoreUserResultsLstdService coreUserResultsLstdService;

    /**
     * 竞赛同步
     * @param dto
     * @return
     */
    @PostMapping("/contest")
    @TokenIgnore
    public ApiResp<String> syncContest(@Valid @RequestBody ContestUserDTO dto){
        // The contest payload identifies the student by name and college rather than by number, so
        // the user is resolved from name plus department_name; limit 1 keeps one row when several
        // share both values.
        QueryWrapper<CoreUser> wrapper = new QueryWrapper<>();
        wrapper.eq("cu.is_deleted",0);
        wrapper.eq("cu.name",dto.getName());
        wrapper.eq("cus.department_name",dto.getCollegeName());
        wrapper.last("limit 1");
        // userSyncContest is a custom mapper query whose SQL must define the aliases cu and cus
        // used in these conditions.
        SyncContestVo coreUser = coreUserService.getBaseMapper().userSyncContest(wrapper);
        List<CoreUserCompetitionInfo> contestList = coreUserCompetitionInfoService.list(new QueryWrapper<CoreUserCompetitionInfo>().eq("is_deleted",0));
        if (ObjectUtil.isNotEmpty(coreUser)) {
            // A record counts as existing when competition name, user number and award year
            // (compared to schoolYear) all match; award level is not compared, so a new level for
            // the same contest and year is not written.
            List<CoreUserCompetitionInfo> exits = contestList.stream().
                    filter(i -> dto.getCompetitionName().equals(i.getCompetitionName()))
                    .filter(i -> coreUser.getUserNo().equals(i.getUserNo()))
                    .filter(year -> dto.getAwardYear().equals(year.getSchoolYear()))
                    .collect(Collectors.toList());
            CoreUserCompetitionInfo competitionInfo = new CoreUserCompetitionInfo();
            if (CollUtil.isNotEmpty(exits)) {
                return ApiResp.respOK("");
            }
            competitionInfo.setSchoolYear(dto.getAwardYear());
            competitionInfo.setCompetitionName(dto.getCompetitionName());
            competitionInfo.setPrizeAwarded(dto.getAwardLevel());
            competitionInfo.setUserNo(coreUser.getUserNo());
            // The new entity has no id, so saveOrUpdate inserts it.
            coreUserCompetitionInfoService.saveOrUpdate(competitionInfo);
        }
        // When no user matches, nothing is written and the caller still gets success.
        return ApiResp.respOK("");
    }

    /**
     * 大创同步
     * @param dto
     * @return
     */
    @PostMapping("/innovation")
    @TokenIgnore
    public ApiResp<String> syncInnovation(@Valid @RequestBody InnovationDTO dto){
        // Existing non-deleted rows are read once and reused for every user number in the payload.
        List<CoreUserInnovateAchievement> innovateAchievementList = coreUserInnovateAchievementService.list(new QueryWrapper<CoreUserInnovateAchievement>().eq("is_deleted",0));
        List<CoreUserInnovateAchievement> list = new ArrayList<>();
        for (String s : dto.getUserNo()) {
            try {
                // ValidateException serves as a skip signal. A blank user number, or one that
                // already has this topic, throws, and the loop continues with the next number. For
                // example, numbers A, blank and B, where A already has the topic, produce a row
                // for B only.
                Validator.validateNotEmpty(s,"");
                // The duplicate key is user number plus topic; the year is not compared.
                List<CoreUserInnovateAchievement> exits = innovateAchievementList.stream().filter(e1 -> e1.getUserNo().equals(s)).filter(i -> dto.getName().equals(i.getTopic())).collect(Collectors.toList());
                Validator.validateFalse(CollUtil.isNotEmpty(exits),"已存在");
            }catch (ValidateException e) {
                continue;
            }
            CoreUserInnovateAchievement innovateAchievement = new CoreUserInnovateAchievement();
            innovateAchievement.setUserNo(s);
            innovateAchievement.setTopic(dto.getName());
            innovateAchievement.setSchoolYear(dto.getYear());
            list.add(innovateAchievement);
        }
        // All new rows are inserted together after the loop, one per accepted user number.
        coreUserInnovateAchievementService.saveBatch(list);
        return ApiResp.respOK("");
    }

    /**
     * 奖学金同步
     * @param dto
     * @return
     */
    @PostMapping("/scholarship")
    @TokenIgnore
    public ApiResp<String> syncScholarship(@Valid @RequestBody ApiSyncScholarshipDTO dto){
        List<CoreUserScholarship> list = coreUserScholarshipService.list(new QueryWrapper<CoreUserScholarship>().eq("is_deleted",0));
        // The match key is user number, zxjmc and xn; all three must equal the stored values.
        List<CoreUserScholarship> exits = list.stream().filter(e -> e.getUserNo().equals(dto.getUserNo()))
                .filter(i -> dto.getZxjmc().equals(i.getZxjmc()))
                .filter(i -> dto.getXn().equals(i.getXn()))
                .collect(Collectors.toList());
        // The row takes every same-named DTO property. When a match exists, the first match's id
        // is set, so saveOrUpdate overwrites that row instead of adding a second one.
        CoreUserScholarship coreUserScholarship = BeanUtil.copyProperties(dto, CoreUserScholarship.class);
        if (CollUtil.isNotEmpty(exits)) {
            coreUserScholarship.setId(exits.get(0).getId());
        }
        coreUserScholarshipService.saveOrUpdate(coreUserScholarship);
        return ApiResp.respOK("");
    }

    /**
     * 成绩同步
     * @param dto
     * @return
     */
    @PostMapping("/lstd")
    @TokenIgnore
    public ApiResp<String> syncResultsLstd(@Valid @RequestBody ApiSyncLstdDTO dto){
        // The lookup uses only user number and the soft-delete flag, limited to one row, so any
        // later payload for the same student updates that row whatever its other fields hold.
        CoreUserResultsLstd exits = coreUserResultsLstdService.getOne(new LambdaQueryWrapper<CoreUserResultsLstd>().eq(CoreUserResultsLstd::getUserNo, dto.getUserNo()).eq(DaoBase::getIsDeleted,0).last("limit 1"));
        CoreUserResultsLstd coreUserResultsLstd = BeanUtil.copyProperties(dto, CoreUserResultsLstd.class);
        if (ObjectUtil.isNotEmpty(exits)) {
            // Carrying over the stored id makes saveOrUpdate update rather than insert.
            coreUserResultsLstd.setId(exits.getId());
        }
        coreUserResultsLstdService.saveOrUpdate(coreUserResultsLstd);
        return ApiResp.respOK("");
    }
}
