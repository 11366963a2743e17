/*
 * Pages approval team members and keeps each team's stored member count in line with its rows
 * after an edit or removal. Both change paths end in syncTeamMemberCount, which counts the team's
 * live members and writes that number to the team through the team service.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggApprovalTeamMemberMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeam;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeamMember;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalTeamMemberEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalTeamMemberPageDTO;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SggApprovalTeamMemberService extends ServiceImpl<SggApprovalTeamMemberMapper, SggApprovalTeamMember> {

    @Resource
    private SggApprovalTeamService approvalTeamService;

    public Page<SggApprovalTeamMember> approvalTeamMemberPage(ApprovalTeamMemberPageDTO dto) {

        // The team and department filters are added only when their values are non-blank;
        // likeColumns takes the DTO with the name and number columns.
        LambdaQueryWrapper<SggApprovalTeamMember> wrapper = new TLambdaQueryWrapper<SggApprovalTeamMember>()
                .likeColumns(dto, SggApprovalTeamMember::getName, SggApprovalTeamMember::getNo)
                .eq(StrUtil.isNotBlank(dto.getTeamId()), SggApprovalTeamMember::getTeamId, dto.getTeamId())
                .eq(StrUtil.isNotBlank(dto.getDepartmentNo()), SggApprovalTeamMember::getDepartmentNo, dto.getDepartmentNo())
                .eq(SggApprovalTeamMember::getIsDeleted, 0)
                .orderByDesc(SggApprovalTeamMember::getId);

        return page(dto.pageObj(), wrapper);
    }

    /**
     * The team count is recomputed after saving, so the stored member count always follows the
     * rows. A member moved to another team also has its former team recounted.
     */
    public void approvalTeamMemberEdit(ApprovalTeamMemberEditDTO dto) {
        SggApprovalTeamMember member = new SggApprovalTeamMember();
        BeanUtil.copyProperties(dto, member);
        // The old row must be read before saveOrUpdate, since after saving it would already hold
        // the new team id; a blank id means a new member with no former team.
        SggApprovalTeamMember former = StrUtil.isBlank(member.getId()) ? null : getById(member.getId());
        saveOrUpdate(member);

        // 更新团队成员数量
        syncTeamMemberCount(member.getTeamId());
        // Example: moving a member from team A to team B recounts B above and A here, while an
        // edit within the same team recounts it once.
        if (former != null && !StrUtil.equals(former.getTeamId(), member.getTeamId())) {
            syncTeamMemberCount(former.getTeamId());
        }
    }

    /**
     * 删除成员后，同步更新对应团队的成员数量
     */
    public void removeTeamMemberByIds(Collection<String> ids) {
        // Team ids are gathered while the rows can still be read, and as a set, so a team that
        // loses several members is recounted once.
        List<SggApprovalTeamMember> removeList = listByIds(ids);
        Set<String> teamIds = removeList.stream()
                .map(SggApprovalTeamMember::getTeamId)
                .collect(Collectors.toSet());
        removeByIds(ids);
        teamIds.forEach(this::syncTeamMemberCount);
    }

    private void syncTeamMemberCount(String teamId) {
        // Only rows with isDeleted 0 are counted.
        long memberCount = count(new LambdaQueryWrapper<SggApprovalTeamMember>()
                .eq(SggApprovalTeamMember::getTeamId, teamId)
                .eq(SggApprovalTeamMember::getIsDeleted, 0));

        approvalTeamService.update(new LambdaUpdateWrapper<SggApprovalTeam>()
                .eq(SggApprovalTeam::getId, teamId)
                .set(SggApprovalTeam::getCount, memberCount));
    }

}
