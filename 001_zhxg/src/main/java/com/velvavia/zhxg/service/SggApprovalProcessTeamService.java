/*
 * Pages process-team links, filtered by process name and by team name, and returns them with both
 * names attached. Each text filter is first resolved to ids through the process and team services,
 * and the links are then matched by those ids, with OR between the two. After paging, the page's
 * process and team ids are looked up in two batch queries and turned into id-to-name maps that
 * fill each view object.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.mapper.SggApprovalProcessTeamMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcess;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcessTeam;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeam;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalProcessTeamPageDTO;
import com.velvavia.zhxg.pojos.vo.approval.ApprovalProcessTeamVo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SggApprovalProcessTeamService extends ServiceImpl<SggApprovalProcessTeamMapper, SggApprovalProcessTeam> {
    @Resource
    private SggApprovalProcessService approvalProcessService;
    @Resource
    private SggApprovalTeamService approvalTeamService;

    public Page<ApprovalProcessTeamVo> approvalProcessTeamPage(ApprovalProcessTeamPageDTO dto) {

        LambdaQueryWrapper<SggApprovalProcessTeam> wrapper = new LambdaQueryWrapper<SggApprovalProcessTeam>()
                .eq(SggApprovalProcessTeam::getIsDeleted, 0);

        String keyword = StrUtil.trim(dto.getKeyword());
        String processName = StrUtil.trim(dto.getProcessName());

        // Null means no process-name filter was given, while an empty list means one was given and
        // nothing matched; the two cases lead to different branches below.
        List<String> processIdsFromProcessName;
        if (StrUtil.isNotBlank(processName)) {
            processIdsFromProcessName = approvalProcessService
                    .list(new LambdaQueryWrapper<SggApprovalProcess>()
                            .like(SggApprovalProcess::getName, processName)
                            .select(DaoBase::getId))
                    .stream()
                    .map(DaoBase::getId)
                    .collect(Collectors.toList());
        } else {
            processIdsFromProcessName = null;
        }

        List<String> teamIdsFromKeyword;
        if (StrUtil.isNotBlank(keyword)) {
            teamIdsFromKeyword = approvalTeamService
                    .list(new LambdaQueryWrapper<SggApprovalTeam>()
                            .like(SggApprovalTeam::getName, keyword)
                            .select(DaoBase::getId))
                    .stream()
                    .map(DaoBase::getId)
                    .collect(Collectors.toList());
        } else {
            teamIdsFromKeyword = null;
        }

        // Example: processName "A" matches nothing but keyword "B" matches team 5, so only the
        // team condition is added and the links of team 5 come back.
        boolean hasProcessMatch = CollUtil.isNotEmpty(processIdsFromProcessName);
        boolean hasTeamMatch = CollUtil.isNotEmpty(teamIdsFromKeyword);
        if (hasProcessMatch || hasTeamMatch) {
            // Both conditions are nested in one bracket so the OR between them does not reach the
            // isDeleted condition outside it.
            wrapper.and(w -> {
                boolean appended = false;
                if (hasProcessMatch) {
                    w.in(SggApprovalProcessTeam::getProcessId, processIdsFromProcessName);
                    appended = true;
                }
                if (hasTeamMatch) {
                    if (appended) {
                        w.or();
                    }
                    w.in(SggApprovalProcessTeam::getTeamId, teamIdsFromKeyword);
                }
            });
        } else if (StrUtil.isNotBlank(keyword) || StrUtil.isNotBlank(processName)) {
            // A filter was given but matched no process or team, so a condition on id -1 keeps the
            // page from listing every link; it relies on no row having that id.
            wrapper.eq(DaoBase::getId, -1);
        }

        wrapper.orderByAsc(SggApprovalProcessTeam::getSort);

        Page<SggApprovalProcessTeam> pg = page(dto.pageObj(), wrapper);
        // An empty page is returned as a fresh page with the same paging numbers, skipping the
        // name lookups.
        if (pg.getRecords().isEmpty()) {
            return new Page<>(pg.getCurrent(), pg.getSize(), pg.getTotal());
        }

        List<String> processIds = pg.getRecords().stream()
                .map(SggApprovalProcessTeam::getProcessId)
                .collect(Collectors.toList());
        List<String> teamIds = pg.getRecords().stream()
                .map(SggApprovalProcessTeam::getTeamId)
                .collect(Collectors.toList());

        // There is one batch query per side; a process or team that is not found leaves its name
        // as an empty string through getOrDefault below.
        Map<String, String> processNameMap = approvalProcessService.listByIds(processIds).stream()
                .collect(Collectors.toMap(DaoBase::getId, SggApprovalProcess::getName));
        Map<String, String> teamNameMap = approvalTeamService.listByIds(teamIds).stream()
                .collect(Collectors.toMap(DaoBase::getId, SggApprovalTeam::getName));

        // Fields are copied by matching names, then the two names are set from the maps.
        List<ApprovalProcessTeamVo> voList = pg.getRecords().stream().map(record -> {
            ApprovalProcessTeamVo vo = new ApprovalProcessTeamVo();
            BeanUtil.copyProperties(record, vo);
            vo.setProcessName(processNameMap.getOrDefault(record.getProcessId(), ""));
            vo.setTeamName(teamNameMap.getOrDefault(record.getTeamId(), ""));
            return vo;
        }).collect(Collectors.toList());

        Page<ApprovalProcessTeamVo> page = new Page<>(pg.getCurrent(), pg.getSize(), pg.getTotal());
        page.setRecords(voList);
        return page;
    }
}
