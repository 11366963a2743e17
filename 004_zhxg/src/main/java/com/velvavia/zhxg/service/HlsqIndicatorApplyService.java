/*
 * Manages HlsqIndicatorApply records through MyBatis-Plus. It provides two filtered, paged list
 * queries with a score summary, create and update with a title check, two detail views, and an
 * appeal flow that sets status 2 and then 3. Each list query builds one QueryWrapper and uses it
 * twice: once for the page and once for an unpaged list that calculateScoreSummary totals.
 * Indicator ids stored on a record are turned into names through HlsqIndicatorService. Approvers
 * are found by following the hlsq_approver job function to its job users and then to CoreUser
 * rows, and each new record sends an HTTP message to every one of them.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.mapper.ActivityMapper;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.mapper.HlsqIndicatorApplyMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobFunc;
import com.velvavia.zhxg.pojos.dao.CoreJobUser;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.HlsqIndicator;
import com.velvavia.zhxg.pojos.dao.HlsqIndicatorApply;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApplyAppealApprovalDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApplyAppealDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApplyEditDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApplyPageDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApprovalEditDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApprovalPageDTO;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApplyDetailVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApplyListRespVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApplyPageVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApprovalDetailVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApprovalListRespVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApprovalPageVo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Spring service bean. The inherited ServiceImpl methods used below (page, list, count, getById,
 * save, updateById) all act on HlsqIndicatorApply through HlsqIndicatorApplyMapper.
 */
@Service
public class HlsqIndicatorApplyService extends ServiceImpl<HlsqIndicatorApplyMapper, HlsqIndicatorApply> {

    /**
     * Resolves indicator ids to HlsqIndicator rows, both for display names and for the isAllow and
     * maxScore cap in calculateScoreSummary.
     */
    @Resource
    private HlsqIndicatorService hlsqIndicatorService;
    @Resource
    private CoreUserMapper coreUserMapper;
    /**
     * Queried with a job user's ext1 as the organ no to get the approval unit name.
     */
    @Resource
    private CoreModeOrganMapper coreModeOrganMapper;
    /**
     * Supplies host and service, which form the notification link and the message endpoint URL.
     */
    @Resource
    GlobalConfig globalConfig;
    /**
     * Provides selJobFunc, selJonUser and selJonUserOne, the job-function and job-user lookups
     * behind every approver search here.
     */
    @Resource
    ActivityMapper activityMapper;

    /**
     * 活力社区审核列表分页查询
     */
    public HlsqIndicatorApprovalListRespVo approvalPageListWithScoreSummary(HlsqIndicatorApprovalPageDTO dto) {
        // Each filter is added only when its value is non-blank, or non-null for status, so a DTO
        // with no filters matches every record.
        QueryWrapper<HlsqIndicatorApply> queryWrapper = new QueryWrapper<>();

        if (StrUtil.isNotBlank(dto.getCollege())) {
            queryWrapper.eq("college_no", dto.getCollege());
        }
        if (StrUtil.isNotBlank(dto.getFirstIndicator())) {
            queryWrapper.eq("first_indicator", dto.getFirstIndicator());
        }
        if (StrUtil.isNotBlank(dto.getSecondIndicator())) {
            queryWrapper.eq("second_indicator", dto.getSecondIndicator());
        }
        if (StrUtil.isNotBlank(dto.getThirdIndicator())) {
            queryWrapper.eq("third_indicator", dto.getThirdIndicator());
        }
        if (dto.getStatus() != null) {
            queryWrapper.eq("status", dto.getStatus());
        }

        // Newest first. The same wrapper, with its ordering, is reused below for the unpaged
        // summary query.
        queryWrapper.orderByDesc("create_time");

        Page<HlsqIndicatorApply> page = dto.pageObj();
        // page() fills both the records of the requested page and the total count of matches;
        // dto.pageObj() sets page number and size.
        Page<HlsqIndicatorApply> applyPage = page(page, queryWrapper);

        // Only the current page's records are converted, so indicator names are resolved for that
        // page alone.
        List<HlsqIndicatorApprovalPageVo> voList = convertToApprovalPageVoList(applyPage.getRecords());

        HlsqIndicatorApprovalListRespVo respVo = new HlsqIndicatorApprovalListRespVo();
        respVo.setRecords(voList);
        respVo.setTotal(applyPage.getTotal());

        // list(queryWrapper) runs the same conditions without paging, so the summary covers all
        // matching rows and not only the current page. This loads every matching row.
        String scoreSummary = calculateScoreSummary(list(queryWrapper));
        respVo.setScoreSummary(scoreSummary);

        return respVo;
    }

    /**
     * 活力社区申请列表分页查询
     */
    public HlsqIndicatorApplyListRespVo pageListWithScoreSummary(HlsqIndicatorApplyPageDTO dto, TokenBean tokenBean) {
        // Same college, indicator and status filters as approvalPageListWithScoreSummary, plus an
        // optional filter on the caller's own records.
        QueryWrapper<HlsqIndicatorApply> queryWrapper = new QueryWrapper<>();

        if (StrUtil.isNotBlank(dto.getCollege())) {
            queryWrapper.eq("college_no", dto.getCollege());
        }
        if (StrUtil.isNotBlank(dto.getFirstIndicator())) {
            queryWrapper.eq("first_indicator", dto.getFirstIndicator());
        }
        if (StrUtil.isNotBlank(dto.getSecondIndicator())) {
            queryWrapper.eq("second_indicator", dto.getSecondIndicator());
        }
        if (StrUtil.isNotBlank(dto.getThirdIndicator())) {
            queryWrapper.eq("third_indicator", dto.getThirdIndicator());
        }
        if (dto.getStatus() != null) {
            queryWrapper.eq("status", dto.getStatus());
        }

        //是否申报（1是，0否）
        if(dto.getIsApply()!=null){
            // isApply 1 limits results to records where the caller is apply_person_id, and 0 to
            // records the caller initiated. Null or any other value adds no user filter, and
            // tokenBean is read only in these two branches.
            if(dto.getIsApply()==1){
                queryWrapper.eq("apply_person_id", tokenBean.getId());
            }else if(dto.getIsApply()==0){
                queryWrapper.eq("initiator_id", tokenBean.getId());
            }
        }
        queryWrapper.orderByDesc("create_time");

        Page<HlsqIndicatorApply> page = dto.pageObj();
        // The total comes from this paged query. The summary below is computed from a separate
        // full query with the same conditions, including the user filter.
        Page<HlsqIndicatorApply> applyPage = page(page, queryWrapper);

        List<HlsqIndicatorApplyPageVo> voList = convertToPageVoList(applyPage.getRecords());

        HlsqIndicatorApplyListRespVo respVo = new HlsqIndicatorApplyListRespVo();
        respVo.setRecords(voList);
        respVo.setTotal(applyPage.getTotal());

        // The summary uses the same conditions, so records outside the caller's scope are not
        // counted when isApply is 0 or 1.
        String scoreSummary = calculateScoreSummary(list(queryWrapper));
        respVo.setScoreSummary(scoreSummary);

        return respVo;
    }

    /**
     * 计算分数汇总
     * 逻辑：
     * 1. 从appealScore获取分数，如果为空则从score获取，都为空则不计算
     * 2. 对于有三级指标的记录，按学院和三级指标分组
     * 3. 如果三级指标有isAllow=0、最高分数，先累计，超过最高分数取最高分数
     * 4. 没有三级指标的不考虑最高分数
     * 5. 大于0加入得分，小于0加入扣分
     */
    private String calculateScoreSummary(List<HlsqIndicatorApply> records) {
        // A null or empty list returns the all-zero text in the same format as the final result.
        if (CollUtil.isEmpty(records)) {
            return "总得分：0，得分：0分，扣分：0分";
        }

        // scoreMap holds the effective score for each record id: appealScore when it is non-blank
        // (0 if it does not parse as an integer), otherwise score. Records with neither value are
        // left out and are counted nowhere below. When ids repeat, the last record's score wins.
        Map<String, Integer> scoreMap = new HashMap<>();
        for (HlsqIndicatorApply record : records) {
            int score;
            if (StrUtil.isNotBlank(record.getAppealScore())) {
                try {
                    score = Integer.parseInt(record.getAppealScore());
                } catch (NumberFormatException e) {
                    score = 0;
                }
            } else if (record.getScore() != null) {
                score = record.getScore();
            } else {
                continue;
            }
            scoreMap.put(record.getId(), score);
        }

        // Only records with a third indicator and an effective score are grouped. The key joins
        // collegeNo and thirdIndicator with '::', so any cap applies per college and per third
        // indicator. A null collegeNo becomes the text null in the key.
        Map<String, List<HlsqIndicatorApply>> groupMap = records.stream()
                .filter(r -> StrUtil.isNotBlank(r.getThirdIndicator()))
                .filter(r -> scoreMap.containsKey(r.getId()))
                .collect(Collectors.groupingBy(r -> r.getCollegeNo() + "::" + r.getThirdIndicator()));

        // The third indicator id is taken as the text after the first '::' in each key. This gives
        // a distinct set of ids to fetch in one batch.
        Set<String> thirdIndicatorIds = groupMap.keySet().stream()
                .map(key -> key.substring(key.indexOf("::") + 2))
                .collect(Collectors.toSet());

        Map<String, HlsqIndicator> indicatorMap = new HashMap<>();
        if (CollUtil.isNotEmpty(thirdIndicatorIds)) {
            // One batched lookup. toMap keeps the first row when ids repeat, and ids with no
            // stored row are simply absent from indicatorMap.
            List<HlsqIndicator> indicators = hlsqIndicatorService.listByIds(new ArrayList<>(thirdIndicatorIds));
            indicatorMap = indicators.stream()
                    .collect(Collectors.toMap(HlsqIndicator::getId, i -> i, (a, b) -> a));
        }

        int positiveScore = 0;
        int negativeScore = 0;

        for (Map.Entry<String, List<HlsqIndicatorApply>> entry : groupMap.entrySet()) {
            List<HlsqIndicatorApply> group = entry.getValue();
            String thirdId = entry.getKey().substring(entry.getKey().indexOf("::") + 2);
            HlsqIndicator indicator = indicatorMap.get(thirdId);

            // A cap applies only when the indicator exists, isAllow is 0 and maxScore parses as an
            // integer. Otherwise maxScore stays Integer.MAX_VALUE, needCap stays false, and the
            // group is not capped.
            boolean needCap = false;
            int maxScore = Integer.MAX_VALUE;
            if (indicator != null && indicator.getIsAllow() != null && indicator.getIsAllow() == 0 
                    && StrUtil.isNotBlank(indicator.getMaxScore())) {
                try {
                    maxScore = Integer.parseInt(indicator.getMaxScore());
                    needCap = true;
                } catch (NumberFormatException e) {
                    // ignore
                }
            }

            // Scores in a group are summed before capping, so positive and negative records in the
            // same group offset each other.
            int groupTotal = 0;
            for (HlsqIndicatorApply record : group) {
                Integer s = scoreMap.get(record.getId());
                if (s == null) continue;
                groupTotal += s;
            }

            // Only the upper bound is capped. For example, scores 5, 4 and 3 with maxScore 10 sum
            // to 12 and count as 10, while a negative group total is never raised.
            if (needCap && groupTotal > maxScore) {
                groupTotal = maxScore;
            }

            // The capped group total goes entirely to one side: a total of 10 adds 10 to
            // positiveScore, -3 adds 3 to negativeScore, and 0 adds nothing.
            if (groupTotal > 0) {
                positiveScore += groupTotal;
            } else if (groupTotal < 0) {
                negativeScore += Math.abs(groupTotal);
            }
        }

        // Records without a third indicator are counted one at a time with no cap. Each signed
        // score goes to the matching side, and records with no effective score are skipped.
        for (HlsqIndicatorApply record : records) {
            if (StrUtil.isBlank(record.getThirdIndicator())) {
                Integer s = scoreMap.get(record.getId());
                if (s == null) continue;
                if (s > 0) {
                    positiveScore += s;
                } else if (s < 0) {
                    negativeScore += Math.abs(s);
                }
            }
        }

        // Total equals positive minus negative; for example, 18 and 5 give 13. The three values
        // are written into the fixed summary text.
        int totalScore = positiveScore - negativeScore;
        return String.format("总得分：%d，得分：%d分，扣分：%d分",
                totalScore, positiveScore, negativeScore);
    }

    /**
     * 新增或编辑活力社区申请
     */
    public void edit(HlsqIndicatorApplyEditDTO dto, TokenBean tokenBean) {
        // DTO properties are copied onto a new entity. On update, this entity, not the loaded one,
        // is what gets written.
        HlsqIndicatorApply apply = new HlsqIndicatorApply();
        BeanUtil.copyProperties(dto, apply);

        //申报时间
        apply.setApplyTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss")));


        // applyTime has already been set to now with a two-digit-year pattern, so both branches
        // write the current time. A non-blank id selects the update path, and dto.getTitle() must
        // be non-null there because equals is called on it.
        if (StrUtil.isNotBlank(dto.getId())) {
            HlsqIndicatorApply existingApply = getById(dto.getId());
            // The title check runs only when the stored record exists and its title differs from
            // the new one, so saving an unchanged title is never rejected as a duplicate of
            // itself.
            if (existingApply != null && !dto.getTitle().equals(existingApply.getTitle())) {
                QueryWrapper<HlsqIndicatorApply> titleCheckWrapper = new QueryWrapper<>();
                // Uniqueness counts only rows with is_deleted 0 and exactly the same title. Any
                // match throws before anything is written.
                titleCheckWrapper.eq("is_deleted", 0).eq("title", dto.getTitle());
                long count = count(titleCheckWrapper);
                if (count > 0) {
                    throw new RuntimeException("标题已存在");
                }
            }
            // This runs even when no stored record was found for the id; in that case the title
            // check is skipped.
            updateById(apply);
        } else {
            // Insert path: the title check runs on every insert, with no comparison to an earlier
            // value.
            QueryWrapper<HlsqIndicatorApply> titleCheckWrapper = new QueryWrapper<>();
            titleCheckWrapper.eq("is_deleted", 0).eq("title", dto.getTitle());
            long count = count(titleCheckWrapper);
            if (count > 0) {
                throw new RuntimeException("标题已存在");
            }

            // New records default to status 0 unless the DTO gives one. The caller becomes
            // initiator_id, which the isApply 0 filter in pageListWithScoreSummary matches.
            if (apply.getStatus() == null) {
                apply.setStatus(0);
            }
            apply.setInitiatorId(tokenBean.getId());

            save(apply);
            // Notification runs only after save returns. Send failures are caught and logged for
            // each recipient, so they never undo the insert.
            sendNotificationToApprovers(apply);
        }
    }

    /**
     * Finds recipients in three steps: job functions with func_id hlsq_approver, then non-deleted
     * job users holding those jobs, then CoreUser rows for those user ids. It returns without
     * sending as soon as any step yields nothing.
     */
    private void sendNotificationToApprovers(HlsqIndicatorApply apply) {
        QueryWrapper<CoreJobFunc> funcQuery = new QueryWrapper<>();
        funcQuery.eq("func_id", "hlsq_approver").eq("is_deleted", 0);
        List<CoreJobFunc> jobFuncs = activityMapper.selJobFunc(funcQuery);
        if (jobFuncs == null || jobFuncs.isEmpty()) {
            return;
        }

        List<String> jobIds = jobFuncs.stream().map(CoreJobFunc::getJobId).collect(Collectors.toList());
        QueryWrapper<CoreJobUser> userQuery = new QueryWrapper<>();
        userQuery.in("job_id", jobIds).eq("is_deleted", 0);
        List<CoreJobUser> jobUsers = activityMapper.selJonUser(userQuery);
        if (jobUsers == null || jobUsers.isEmpty()) {
            return;
        }

        // distinct keeps a user who holds several approver jobs from being messaged more than
        // once.
        List<String> userIds = jobUsers.stream().map(CoreJobUser::getUserId).distinct().collect(Collectors.toList());
        if (userIds.isEmpty()) {
            return;
        }

        List<CoreUser> users = coreUserMapper.selectBatchIds(userIds);
        if (users == null || users.isEmpty()) {
            return;
        }

        // The link built from host and service is sent as both extend and link in every message.
        String format = StrUtil.format("{}/?service={}", globalConfig.getHost(), globalConfig.getService());
        String title = StrUtil.format("待审核提醒", new Object[0]);
        // The message text includes the applicant and the college taken from the saved entity;
        // null fields are filled in by StrUtil.format as it renders them.
        String content = StrUtil.format("待审核提醒,您有未审核的“活力社区申请。”\n申请人：{}，学院：{}，请及时审核", apply.getApplyPerson(), apply.getCollege());

        // Each user gets a separate POST to host plus /api/message/send/message with a JSON body.
        // type is fixed at 3 and no is that user's no. The response body is read and then ignored.
        for (CoreUser user : users) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("content", content);
                jsonObject.put("no", user.getNo());
                jsonObject.put("title", title);
                jsonObject.put("extend", format);
                jsonObject.put("type", 3);
                jsonObject.put("link", format);

                HttpRequest post = HttpUtil.createPost(StrUtil.format("{}/api/message/send/message", new Object[]{globalConfig.getHost()}));
                post.body(jsonObject.toJSONString()).execute().body();
            } catch (Exception e) {
                LogFactory.get().error("发送审核通知失败", new Object[]{e});
            }
        }
    }

    /**
     * 获取活力社区申请详情
     */
    public HlsqIndicatorApplyDetailVo getDetail(String id, TokenBean tokenBean) {
        // Returns null rather than throwing when the id is unknown.
        HlsqIndicatorApply apply = getById(id);
        if (apply == null) {
            return null;
        }

        HlsqIndicatorApplyDetailVo vo = new HlsqIndicatorApplyDetailVo();
        BeanUtil.copyProperties(apply, vo);

        // Up to three distinct non-blank indicator ids are resolved in one batch. Names for ids
        // with no stored row stay null.
        List<String> indicatorIds = Stream.of(
                apply.getFirstIndicator(),
                apply.getSecondIndicator(),
                apply.getThirdIndicator()
        ).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());

        Map<String, String> indicatorNameMap = new HashMap<>();
        if (CollUtil.isNotEmpty(indicatorIds)) {
            List<HlsqIndicator> indicators = hlsqIndicatorService.listByIds(indicatorIds);
            indicatorNameMap = indicators.stream()
                    .collect(Collectors.toMap(HlsqIndicator::getId, HlsqIndicator::getName, (a, b) -> a));
        }

        final Map<String, String> finalIndicatorNameMap = indicatorNameMap;
        fillIndicatorNames(vo, apply, finalIndicatorNameMap);
        // allApprover lists every approver's name, whatever the record's status.
        fillAllApprovers(vo);
        // The approval unit is filled only when status is null or not 1. For status 1, this method
        // does not set it.
        if (apply.getStatus() == null || apply.getStatus() != 1) {
            fillApprovalUnit(vo, tokenBean);
        }

        return vo;
    }

    /**
     * 活力社区审核编辑
     */
    public void approvalEdit(HlsqIndicatorApprovalEditDTO dto, TokenBean tokenBean) {
        // Follows the same update and insert flow and title check as edit. The difference is that
        // applyTime is set only on the insert path, so on update this method writes only what the
        // DTO carried.
        HlsqIndicatorApply apply = new HlsqIndicatorApply();
        BeanUtil.copyProperties(dto, apply);


        // As in edit, the update path needs a non-null dto.getTitle() and skips the title check
        // when no stored record is found.
        if (StrUtil.isNotBlank(dto.getId())) {
            HlsqIndicatorApply existingApply = getById(dto.getId());
            if (existingApply != null && !dto.getTitle().equals(existingApply.getTitle())) {
                QueryWrapper<HlsqIndicatorApply> titleCheckWrapper = new QueryWrapper<>();
                titleCheckWrapper.eq("is_deleted", 0).eq("title", dto.getTitle());
                long count = count(titleCheckWrapper);
                if (count > 0) {
                    throw new RuntimeException("标题已存在");
                }
            }
            updateById(apply);
        } else {
            QueryWrapper<HlsqIndicatorApply> titleCheckWrapper = new QueryWrapper<>();
            titleCheckWrapper.eq("is_deleted", 0).eq("title", dto.getTitle());
            long count = count(titleCheckWrapper);
            if (count > 0) {
                throw new RuntimeException("标题已存在");
            }

            // Inserts default to status 0, record the caller as initiator, and then notify
            // approvers, exactly as edit does.
            if (apply.getStatus() == null) {
                apply.setStatus(0);
            }
            apply.setInitiatorId(tokenBean.getId());
            //申报时间（编辑已有申请时保留原申报时间）
            apply.setApplyTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss")));

            save(apply);
            sendNotificationToApprovers(apply);
        }
    }

    /**
     * 获取活力社区审核详情
     */
    public HlsqIndicatorApprovalDetailVo getApprovalDetail(String id, TokenBean tokenBean) {
        // Like getDetail, but indicator names are fetched one at a time through
        // fillIndicatorNamesForApprovalDetail rather than in a batch.
        HlsqIndicatorApply apply = getById(id);
        if (apply == null) {
            return null;
        }

        HlsqIndicatorApprovalDetailVo vo = new HlsqIndicatorApprovalDetailVo();
        BeanUtil.copyProperties(apply, vo);
        fillIndicatorNamesForApprovalDetail(vo, apply);
        fillAllApprovers(vo);
        // Same rule as getDetail: the approval unit is looked up only when status is null or not
        // 1.
        if (apply.getStatus() == null || apply.getStatus() != 1) {
            fillApprovalUnit(vo, tokenBean);
        }

        return vo;
    }

    /**
     * 填充所有审核员字段
     */
    private void fillAllApprovers(HlsqIndicatorApplyDetailVo vo) {
        // Uses the same three-step approver lookup as sendNotificationToApprovers. Any empty step
        // sets allApprover to an empty string rather than leaving it null.
        QueryWrapper<CoreJobFunc> funcQuery = new QueryWrapper<>();
        funcQuery.eq("func_id", "hlsq_approver").eq("is_deleted", 0);
        List<CoreJobFunc> jobFuncs = activityMapper.selJobFunc(funcQuery);
        if (jobFuncs == null || jobFuncs.isEmpty()) {
            vo.setAllApprover("");
            return;
        }

        List<String> jobIds = jobFuncs.stream().map(CoreJobFunc::getJobId).collect(Collectors.toList());
        QueryWrapper<CoreJobUser> userQuery = new QueryWrapper<>();
        userQuery.in("job_id", jobIds).eq("is_deleted", 0);
        List<CoreJobUser> jobUsers = activityMapper.selJonUser(userQuery);
        if (jobUsers == null || jobUsers.isEmpty()) {
            vo.setAllApprover("");
            return;
        }

        List<String> userIds = jobUsers.stream().map(CoreJobUser::getUserId).distinct().collect(Collectors.toList());
        if (userIds.isEmpty()) {
            vo.setAllApprover("");
            return;
        }

        List<CoreUser> users = coreUserMapper.selectBatchIds(userIds);
        if (users == null || users.isEmpty()) {
            vo.setAllApprover("");
            return;
        }

        // Blank names are dropped before joining, so users named A, blank and B give "A,B". The
        // order follows the list returned by selectBatchIds.
        String allApprover = users.stream()
                .map(CoreUser::getName)
                .filter(CharSequenceUtil::isNotBlank)
                .collect(Collectors.joining(","));
        vo.setAllApprover(allApprover);
    }

    /**
     * 填充所有审核员字段（活力社区审核详情）
     */
    private void fillAllApprovers(HlsqIndicatorApprovalDetailVo vo) {
        // Mirrors the HlsqIndicatorApplyDetailVo overload step for step for the approval detail
        // type, so a change to one needs the same change in the other.
        QueryWrapper<CoreJobFunc> funcQuery = new QueryWrapper<>();
        funcQuery.eq("func_id", "hlsq_approver").eq("is_deleted", 0);
        List<CoreJobFunc> jobFuncs = activityMapper.selJobFunc(funcQuery);
        if (jobFuncs == null || jobFuncs.isEmpty()) {
            vo.setAllApprover("");
            return;
        }

        List<String> jobIds = jobFuncs.stream().map(CoreJobFunc::getJobId).collect(Collectors.toList());
        QueryWrapper<CoreJobUser> userQuery = new QueryWrapper<>();
        userQuery.in("job_id", jobIds).eq("is_deleted", 0);
        List<CoreJobUser> jobUsers = activityMapper.selJonUser(userQuery);
        if (jobUsers == null || jobUsers.isEmpty()) {
            vo.setAllApprover("");
            return;
        }

        List<String> userIds = jobUsers.stream().map(CoreJobUser::getUserId).distinct().collect(Collectors.toList());
        if (userIds.isEmpty()) {
            vo.setAllApprover("");
            return;
        }

        List<CoreUser> users = coreUserMapper.selectBatchIds(userIds);
        if (users == null || users.isEmpty()) {
            vo.setAllApprover("");
            return;
        }

        String allApprover = users.stream()
                .map(CoreUser::getName)
                .filter(CharSequenceUtil::isNotBlank)
                .collect(Collectors.joining(","));
        vo.setAllApprover(allApprover);
    }

    /**
     * 填充审核单位字段
     */
    private void fillApprovalUnit(HlsqIndicatorApplyDetailVo vo, TokenBean tokenBean) {
        // A missing token or blank user id gives an empty unit without any query.
        if (tokenBean == null || StrUtil.isBlank(tokenBean.getId())) {
            vo.setApprovalUnit("");
            return;
        }

        QueryWrapper<CoreJobUser> jobUserQuery = new QueryWrapper<>();
        // Looks up the caller's own non-deleted job-user row. That row's ext1 is used below as the
        // organ no.
        jobUserQuery.eq("user_id", tokenBean.getId()).in("job_id", "hlsq_approver").eq("is_deleted", 0);
        CoreJobUser jobUser = activityMapper.selJonUserOne(jobUserQuery);
        if (jobUser == null || StrUtil.isBlank(jobUser.getExt1())) {
            vo.setApprovalUnit("");
            return;
        }

        QueryWrapper<CoreModeOrgan> organQuery = new QueryWrapper<>();
        organQuery.eq("no", jobUser.getExt1()).eq("is_deleted", 0);
        // selectOne in MyBatis-Plus throws when more than one row matches. The organ name is used
        // only when it is non-blank; otherwise the unit is empty.
        CoreModeOrgan organ = coreModeOrganMapper.selectOne(organQuery);
        if (organ != null && StrUtil.isNotBlank(organ.getName())) {
            vo.setApprovalUnit(organ.getName());
        } else {
            vo.setApprovalUnit("");
        }
    }

    /**
     * 填充审核单位字段（活力社区审核详情）
     */
    private void fillApprovalUnit(HlsqIndicatorApprovalDetailVo vo, TokenBean tokenBean) {
        // Same steps as the HlsqIndicatorApplyDetailVo overload, writing to the approval detail
        // type.
        if (tokenBean == null || StrUtil.isBlank(tokenBean.getId())) {
            vo.setApprovalUnit("");
            return;
        }

        QueryWrapper<CoreJobUser> jobUserQuery = new QueryWrapper<>();
        jobUserQuery.eq("user_id", tokenBean.getId()).in("job_id", "hlsq_approver").eq("is_deleted", 0);
        CoreJobUser jobUser = activityMapper.selJonUserOne(jobUserQuery);
        if (jobUser == null || StrUtil.isBlank(jobUser.getExt1())) {
            vo.setApprovalUnit("");
            return;
        }

        QueryWrapper<CoreModeOrgan> organQuery = new QueryWrapper<>();
        organQuery.eq("no", jobUser.getExt1()).eq("is_deleted", 0);
        CoreModeOrgan organ = coreModeOrganMapper.selectOne(organQuery);
        if (organ != null && StrUtil.isNotBlank(organ.getName())) {
            vo.setApprovalUnit(organ.getName());
        } else {
            vo.setApprovalUnit("");
        }
    }

    /**
     * 转换为审核页面VO列表
     */
    private List<HlsqIndicatorApprovalPageVo> convertToApprovalPageVoList(List<HlsqIndicatorApply> records) {
        // An empty page returns a new empty list and skips the indicator lookup.
        if (CollUtil.isEmpty(records)) {
            return CollUtil.newArrayList();
        }

        // First, second and third indicator ids from every record on the page are collected and
        // deduplicated, so names come from one listByIds call instead of one call per record.
        List<String> indicatorIds = records.stream()
                .flatMap(apply -> Stream.of(
                        apply.getFirstIndicator(),
                        apply.getSecondIndicator(),
                        apply.getThirdIndicator()
                ))
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());

        Map<String, String> indicatorNameMap = new HashMap<>();
        if (CollUtil.isNotEmpty(indicatorIds)) {
            List<HlsqIndicator> indicators = hlsqIndicatorService.listByIds(indicatorIds);
            // When ids repeat, the first name is kept. Collectors.toMap throws if any indicator's
            // name is null.
            indicatorNameMap = indicators.stream()
                    .collect(Collectors.toMap(HlsqIndicator::getId, HlsqIndicator::getName, (a, b) -> a));
        }

        final Map<String, String> finalIndicatorNameMap = indicatorNameMap;

        // Each record's fields are copied first, then names are filled in from the shared map.
        return records.stream().map(apply -> {
            HlsqIndicatorApprovalPageVo vo = new HlsqIndicatorApprovalPageVo();
            BeanUtil.copyProperties(apply, vo);
            fillIndicatorNamesForApprovalPage(vo, apply, finalIndicatorNameMap);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * 填充审核页面VO的指标名称
     */
    private void fillIndicatorNamesForApprovalPage(HlsqIndicatorApprovalPageVo vo, HlsqIndicatorApply apply, Map<String, String> indicatorNameMap) {
        // A blank id leaves its name field untouched. A non-blank id missing from the map sets the
        // name to null.
        if (StrUtil.isNotBlank(apply.getFirstIndicator())) {
            vo.setFirstIndicatorName(indicatorNameMap.get(apply.getFirstIndicator()));
        }
        if (StrUtil.isNotBlank(apply.getSecondIndicator())) {
            vo.setSecondIndicatorName(indicatorNameMap.get(apply.getSecondIndicator()));
        }
        if (StrUtil.isNotBlank(apply.getThirdIndicator())) {
            vo.setThirdIndicatorName(indicatorNameMap.get(apply.getThirdIndicator()));
        }
    }

    /**
     * 转换为分页VO列表
     */
    private List<HlsqIndicatorApplyPageVo> convertToPageVoList(List<HlsqIndicatorApply> records) {
        // Same batching as convertToApprovalPageVoList, producing HlsqIndicatorApplyPageVo for the
        // apply list.
        if (CollUtil.isEmpty(records)) {
            return CollUtil.newArrayList();
        }

        List<String> indicatorIds = records.stream()
                .flatMap(apply -> Stream.of(
                        apply.getFirstIndicator(),
                        apply.getSecondIndicator(),
                        apply.getThirdIndicator()
                ))
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());

        Map<String, String> indicatorNameMap = new HashMap<>();
        if (CollUtil.isNotEmpty(indicatorIds)) {
            // One listByIds call covers the whole page. Duplicate ids keep the first name, and a
            // null name makes toMap throw.
            List<HlsqIndicator> indicators = hlsqIndicatorService.listByIds(indicatorIds);
            indicatorNameMap = indicators.stream()
                    .collect(Collectors.toMap(HlsqIndicator::getId, HlsqIndicator::getName, (a, b) -> a));
        }

        final Map<String, String> finalIndicatorNameMap = indicatorNameMap;

        return records.stream().map(apply -> {
            HlsqIndicatorApplyPageVo vo = new HlsqIndicatorApplyPageVo();
            BeanUtil.copyProperties(apply, vo);
            fillIndicatorNamesForPage(vo, apply, finalIndicatorNameMap);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * 填充指标名称
     */
    private void fillIndicatorNames(HlsqIndicatorApplyDetailVo vo, HlsqIndicatorApply apply, Map<String, String> indicatorNameMap) {
        // Used by getDetail with its batched map. Blank ids leave the name untouched, and ids not
        // found set it to null.
        if (StrUtil.isNotBlank(apply.getFirstIndicator())) {
            vo.setFirstIndicatorName(indicatorNameMap.get(apply.getFirstIndicator()));
        }
        if (StrUtil.isNotBlank(apply.getSecondIndicator())) {
            vo.setSecondIndicatorName(indicatorNameMap.get(apply.getSecondIndicator()));
        }
        if (StrUtil.isNotBlank(apply.getThirdIndicator())) {
            vo.setThirdIndicatorName(indicatorNameMap.get(apply.getThirdIndicator()));
        }
    }

    /**
     * 填充分页VO的指标名称
     */
    private void fillIndicatorNamesForPage(HlsqIndicatorApplyPageVo vo, HlsqIndicatorApply apply, Map<String, String> indicatorNameMap) {
        // Used for each page row. It follows the same rules as fillIndicatorNames, writing to the
        // page VO type.
        if (StrUtil.isNotBlank(apply.getFirstIndicator())) {
            vo.setFirstIndicatorName(indicatorNameMap.get(apply.getFirstIndicator()));
        }
        if (StrUtil.isNotBlank(apply.getSecondIndicator())) {
            vo.setSecondIndicatorName(indicatorNameMap.get(apply.getSecondIndicator()));
        }
        if (StrUtil.isNotBlank(apply.getThirdIndicator())) {
            vo.setThirdIndicatorName(indicatorNameMap.get(apply.getThirdIndicator()));
        }
    }

    /**
     * 填充审核详情VO的指标名称
     */
    private void fillIndicatorNamesForApprovalDetail(HlsqIndicatorApprovalDetailVo vo, HlsqIndicatorApply apply) {
        // Makes up to three getById calls, one for each non-blank level. An indicator that is not
        // found leaves its name unset.
        if (StrUtil.isNotBlank(apply.getFirstIndicator())) {
            HlsqIndicator indicator = hlsqIndicatorService.getById(apply.getFirstIndicator());
            if (indicator != null) {
                vo.setFirstIndicatorName(indicator.getName());
            }
        }
        if (StrUtil.isNotBlank(apply.getSecondIndicator())) {
            HlsqIndicator indicator = hlsqIndicatorService.getById(apply.getSecondIndicator());
            if (indicator != null) {
                vo.setSecondIndicatorName(indicator.getName());
            }
        }
        if (StrUtil.isNotBlank(apply.getThirdIndicator())) {
            HlsqIndicator indicator = hlsqIndicatorService.getById(apply.getThirdIndicator());
            if (indicator != null) {
                vo.setThirdIndicatorName(indicator.getName());
            }
        }
    }

    /**
     * 申诉
     */
    public void appeal(HlsqIndicatorApplyAppealDTO dto, TokenBean tokenBean) {
        // An unknown id throws. Otherwise the loaded entity is changed and written back, so fields
        // not set here keep their stored values.
        HlsqIndicatorApply apply = getById(dto.getId());
        if (apply == null) {
            throw new RuntimeException("申请记录不存在");
        }

        // Whatever the current status, it becomes 2, and reason and time are overwritten on each
        // call. appealPerson takes tokenBean.getExtra() and appealPersonId the caller id.
        apply.setStatus(2);
        apply.setAppealReason(dto.getAppealReason());
        apply.setAppealTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss")));
        apply.setAppealPerson(tokenBean.getExtra());
        apply.setAppealPersonId(tokenBean.getId());

        updateById(apply);
    }

    /**
     * 申诉审批
     */
    public void appealApproval(HlsqIndicatorApplyAppealApprovalDTO dto, TokenBean tokenBean) {
        // Same not-found rule as appeal, with the loaded entity changed and written back.
        HlsqIndicatorApply apply = getById(dto.getId());
        if (apply == null) {
            throw new RuntimeException("申请记录不存在");
        }

        // An approval is accepted only after a non-blank appealReason has been stored, as appeal
        // does.
        if (StrUtil.isBlank(apply.getAppealReason())) {
            throw new RuntimeException("该记录暂无申诉信息");
        }

        // Status 3 records the decision. The appealScore written here is what
        // calculateScoreSummary uses in place of score: a value that is not an integer counts as 0
        // there, and a blank one falls back to score.
        apply.setStatus(3);
        apply.setAppealResult(dto.getAppealResult());
        apply.setAppealScore(dto.getAppealScore());
        apply.setRejectReason(dto.getRejectReason());
        apply.setAppealApprovalTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss")));
        apply.setAppealApprovalPerson(tokenBean.getExtra());
        apply.setAppealApprovalPersonId(tokenBean.getId());

        updateById(apply);
    }
}
