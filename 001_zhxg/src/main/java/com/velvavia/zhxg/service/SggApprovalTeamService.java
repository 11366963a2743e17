/*
 * Pages approval teams, saves them from an edit DTO, and removes teams together with their member
 * rows.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggApprovalTeamMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeam;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeamMember;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalTeamEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalTeamPageDTO;

import java.util.Collection;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class SggApprovalTeamService extends ServiceImpl<SggApprovalTeamMapper, SggApprovalTeam> {

    @Resource
    @Lazy
    private SggApprovalTeamMemberService approvalTeamMemberService;

    public Page<SggApprovalTeam> approvalTeamPage(ApprovalTeamPageDTO dto) {
        LambdaQueryWrapper<SggApprovalTeam> wrapper = new TLambdaQueryWrapper<SggApprovalTeam>()
                .likeColumns(dto, SggApprovalTeam::getName)
                .eq(SggApprovalTeam::getIsDeleted, 0)
                .orderByDesc(SggApprovalTeam::getId);

        return page(dto.pageObj(), wrapper);
    }

    public void approvalTeamEdit(ApprovalTeamEditDTO dto) {
        // Properties are copied by name, so a DTO with an id updates that team and one without an
        // id inserts a new team.
        SggApprovalTeam sgg = new SggApprovalTeam();
        BeanUtil.copyProperties(dto, sgg);
        saveOrUpdate(sgg);
    }

    public void removeTeamAndMembers(Collection<String> ids) {
        removeByIds(ids);
        // Members are removed by a direct team id condition rather than through
        // removeTeamMemberByIds, so no member count is recounted; the teams themselves were
        // removed just before.
        approvalTeamMemberService.remove(new LambdaQueryWrapper<SggApprovalTeamMember>()
                .in(SggApprovalTeamMember::getTeamId, ids));
    }

}
