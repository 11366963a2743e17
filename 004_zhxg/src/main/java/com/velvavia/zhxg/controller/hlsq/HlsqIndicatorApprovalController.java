/*
 * REST endpoints for the approver side of indicator applications under /hlsq/approval. Listing,
 * editing, detail and appeal approval are delegated to HlsqIndicatorApplyService, and this
 * controller adds no permission check to them. Delete and action check permission themselves. A
 * caller may proceed if they hold a non-deleted hlsq_approver job record, or if they hold a
 * non-deleted user role whose menu_role_id matches a role linked to that job. Action also reviews
 * a single application. It rejects missing or already-reviewed records, and then writes the score,
 * remark, approver, approval unit and time back to the same row.
 */
package com.velvavia.zhxg.controller.hlsq;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.mapper.ActivityMapper;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobRole;
import com.velvavia.zhxg.pojos.dao.CoreJobUser;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserRoles;
import com.velvavia.zhxg.pojos.dao.HlsqIndicatorApply;
import com.velvavia.zhxg.pojos.dto.IdsDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApplyAppealApprovalDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApprovalDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApprovalEditDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApprovalPageDTO;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApprovalDetailVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApprovalListRespVo;
import com.velvavia.zhxg.service.HlsqIndicatorApplyService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 活动申请表 前端控制器
 * 用于审批模块的接口
 */
@RestController
@RequestMapping("/hlsq/approval")
public class HlsqIndicatorApprovalController {

    @Resource
    private HlsqIndicatorApplyService hlsqIndicatorApplyService;
    @Resource
    private CoreModeOrganMapper coreModeOrganMapper;
    @Resource
    private ActivityMapper activityMapper;

    /**
     * 获取审批列表（包含得分汇总）
     * @param dto 查询参数
     * @return 审批记录列表及得分汇总
     */
    @GetMapping("/list")
    public ApiResp<HlsqIndicatorApprovalListRespVo> list(HlsqIndicatorApprovalPageDTO dto){
        // 调用Service中的分页方法，返回包含得分汇总的结果
        HlsqIndicatorApprovalListRespVo respVo = hlsqIndicatorApplyService.approvalPageListWithScoreSummary(dto);
        // The score summary is computed by the service for the filter in dto; no user context is
        // passed, so this list is not narrowed by the caller.
        return ApiResp.respOK(respVo);
    }

    /**
     * 编辑（审批）
     * @param dto 编辑内容
     * @param tokenBean 审批人信息
     * @return 统一响应数据结果类
     */
    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody HlsqIndicatorApprovalEditDTO dto, TokenBean tokenBean){
        // 调用Service方法处理审批
        hlsqIndicatorApplyService.approvalEdit(dto, tokenBean);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 审批详情
     * @param id 申请记录ID
     * @param tokenBean 用户信息
     * @return 统一响应数据结果类
     */
    @GetMapping("/detail")
    public ApiResp<HlsqIndicatorApprovalDetailVo> detail(@RequestParam String id, TokenBean tokenBean){
        // 调用Service方法获取审批详情
        HlsqIndicatorApprovalDetailVo detail = hlsqIndicatorApplyService.getApprovalDetail(id, tokenBean);

        if(detail == null){
            // A null detail from the service becomes code 403 with a not-found message.
            return ApiResp.respCust(403, "申请记录不存在");
        }

        return ApiResp.respOK(detail);
    }

    /**
     * 删除
     * @param dto ID列表
     * @return 统一响应数据结果类
     */
    @PostMapping("/delete")
    public ApiResp<String> delete(@RequestBody IdsDTO dto, TokenBean tokenBean){
        if(dto.getIds() == null || dto.getIds().isEmpty()){
            return ApiResp.respCust(403, "请选择需要删除的记录");
        }
        // 与审核处理相同：担任 hlsq_approver 职务，或拥有该职务对应的角色
        List<String> roleIds = activityMapper.selJobRole(new QueryWrapper<CoreJobRole>().eq("job_id", "hlsq_approver").eq("is_deleted", 0))
                .stream().map(CoreJobRole::getRoleId).collect(Collectors.toList());
        // Access is denied only when both paths fail. One path is holding the job directly; the
        // other is holding a linked role. An empty role list short-circuits the role query,
        // because an IN over no values cannot match.
        if(activityMapper.selJonUserOne(new QueryWrapper<CoreJobUser>().eq("user_id", tokenBean.getId()).eq("job_id", "hlsq_approver").eq("is_deleted", 0)) == null
                && (roleIds.isEmpty() || activityMapper.selUserRoles(new QueryWrapper<CoreUserRoles>().eq("user_id", tokenBean.getId())
                        .in("menu_role_id", roleIds).eq("is_deleted", 0)).isEmpty())){
            return ApiResp.respCust(403, "您没有权限删除");
        }
        // Unlike the applicant-side delete, approvers may remove any selected records, regardless
        // of who started them.
        hlsqIndicatorApplyService.removeByIds(dto.getIds());
        return ApiResp.respOK("删除成功");
    }

    /**
     * 审核处理
     * @param dto 审核信息（score、approvalRemark等）
     * @param tokenBean 当前登录用户信息
     * @return 统一响应数据结果类
     */
    @PostMapping("/action")
    public ApiResp<String> action(@RequestBody HlsqIndicatorApprovalDTO dto, TokenBean tokenBean){
        // 1. 根据ID查询活动申请记录
        HlsqIndicatorApply apply = hlsqIndicatorApplyService.getById(dto.getId());
        if(apply == null){
            return ApiResp.respCust(403, "申请记录不存在");
        }

        // 2. 判断该活动是否已经被审核过（status 为 1 表示已审核）
        if(apply.getStatus() == 1){
            return ApiResp.respCust(403, "该申请记录已审核");
        }

        // 3. 查询当前登录用户是否有权限审核该申请
        //    先查询当前用户是否担任 hlsq_approver 职务，否则按该职务对应的角色判断
        String organName = null;
        boolean hasPermission = false;
        QueryWrapper<CoreJobUser> jobUserQuery = new QueryWrapper<CoreJobUser>()
                .eq("user_id", tokenBean.getId())
                .eq("job_id", "hlsq_approver")
                .eq("is_deleted", 0);
        CoreJobUser currentUserJob = activityMapper.selJonUserOne(jobUserQuery);
        // Only a direct job holder can supply an approval unit; ext1 on the job record is treated
        // as an organ number and resolved to a name.
        if(currentUserJob != null){
            hasPermission = true;
            String organNo = currentUserJob.getExt1();
            if(!StrUtil.isBlank(organNo)){
                // 根据单位编号获取学院单位名称
                QueryWrapper<CoreModeOrgan> queryWrapper3 = new QueryWrapper<CoreModeOrgan>()
                        .eq("no", organNo)
                        .eq("is_deleted", 0);
                CoreModeOrgan organ = coreModeOrganMapper.selectOne(queryWrapper3);
                // A blank ext1, or an organ number with no live organ row, leaves organName null,
                // and the approval unit is then saved as null.
                if(organ != null){
                    organName = organ.getName();
                }
            }
        } else {
            QueryWrapper<CoreJobRole> jobRoleQuery = new QueryWrapper<CoreJobRole>()
                    .eq("job_id", "hlsq_approver")
                    .eq("is_deleted", 0);
            List<CoreJobRole> jobRoles = activityMapper.selJobRole(jobRoleQuery);
            if(!jobRoles.isEmpty()){
                List<String> roleIds = jobRoles.stream()
                        .map(CoreJobRole::getRoleId)
                        .collect(Collectors.toList());
                QueryWrapper<CoreUserRoles> userRoleQuery = new QueryWrapper<CoreUserRoles>()
                        .eq("user_id", tokenBean.getId())
                        .in("menu_role_id", roleIds)
                        .eq("is_deleted", 0);
                List<CoreUserRoles> userRoles = activityMapper.selUserRoles(userRoleQuery);
                if(!userRoles.isEmpty()){
                    hasPermission = true;
                }
            }
        }

        // 如果没有权限，直接返回错误信息
        if(!hasPermission){
            return ApiResp.respCust(403, "您没有权限审核");
        }

        // 4. 更新活动申请表的信息
        apply.setStatus(1);
        apply.setScore(dto.getScore());
        apply.setApprovalRemark(dto.getApprovalRemark());
        apply.setApproverId(tokenBean.getId());
        apply.setApprover(tokenBean.getExtra());
        apply.setApprovalUnit(organName);
        // The time is stored as a string with a two-digit year, month, day, hours, minutes and
        // seconds, formatted from the server's local clock.
        apply.setApprovalTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss")));

        // 5. 保存审核信息到数据库
        hlsqIndicatorApplyService.updateById(apply);

        return ApiResp.respOK("操作成功");
    }

    /**
     * 审批申诉反馈
     * @param dto 申诉审批信息
     * @param tokenBean 当前登录用户信息
     * @return 统一响应数据结果类
     */
    @PostMapping("/appealApproval")
    public ApiResp<String> appealApproval(@RequestBody HlsqIndicatorApplyAppealApprovalDTO dto, TokenBean tokenBean){
        // Permission and state checks for appeal review live in the service; this endpoint only
        // reports success when the call returns without throwing.
        hlsqIndicatorApplyService.appealApproval(dto, tokenBean);
        return ApiResp.respOK("审核申诉成功");
    }
}
