/*
 * Serves the admin and workflow screens for honor and award approvals: honor configs and their
 * rules and conditions, award and honor records, honor classes, approval teams, members, processes
 * and node-to-team assignments, plus the approval actions themselves. Most handlers bind query
 * parameters or a JSON body, hand them to one injected service and wrap the result in ApiResp,
 * with paged lists returning the current page's records together with the overall total. The
 * node-team edit and the college permission check build MyBatis-Plus queries here instead of in a
 * service. Two lookup endpoints skip token checks and pass the configured table prefix straight to
 * a mapper. The controller keeps no state of its own beyond the injected beans.
 */
package com.velvavia.zhxg.controller.sgg;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.io.IoUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.VelvaviaBaseConfig;
import com.velvavia.zhxg.mapper.CoreJobUser2Mapper;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobUser2;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcess;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcessTeam;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeam;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeamMember;
import com.velvavia.zhxg.pojos.dao.sgg.SggAwardApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorClass;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfig;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfigRule;
import com.velvavia.zhxg.pojos.dto.IdsDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalActionDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalDetailDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalProcessEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalProcessPageDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalProcessTeamEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalProcessTeamPageDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalTeamEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalTeamMemberEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalTeamMemberPageDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalTeamPageDTO;
import com.velvavia.zhxg.pojos.dto.approval.AwardPageDTO;
import com.velvavia.zhxg.pojos.dto.approval.BatchJudgeDTO;
import com.velvavia.zhxg.pojos.dto.approval.ConfigConditionEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ConfigRuleEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ConfigRulePageDTO;
import com.velvavia.zhxg.pojos.dto.approval.HonorClassPageDTO;
import com.velvavia.zhxg.pojos.dto.approval.HonorConfigEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.HonorConfigPageDTO;
import com.velvavia.zhxg.pojos.dto.approval.HonorDetailDTO;
import com.velvavia.zhxg.pojos.dto.approval.HonorPageDTO;
import com.velvavia.zhxg.pojos.vo.NameNoVo;
import com.velvavia.zhxg.pojos.vo.approval.ApprovalDetailVo;
import com.velvavia.zhxg.pojos.vo.approval.ApprovalProcessTeamVo;
import com.velvavia.zhxg.pojos.vo.approval.AuditorInfoVo;
import com.velvavia.zhxg.pojos.vo.approval.AwardDetailVo;
import com.velvavia.zhxg.pojos.vo.approval.ConfigRuleDetailVo;
import com.velvavia.zhxg.pojos.vo.approval.HonorClassDetailVo;
import com.velvavia.zhxg.pojos.vo.approval.HonorConfigDetailVo;
import com.velvavia.zhxg.pojos.vo.approval.HonorConfigPageVo;
import com.velvavia.zhxg.pojos.vo.approval.HonorDetailVo;
import com.velvavia.zhxg.service.SggApprovalInstanceService;
import com.velvavia.zhxg.service.SggApprovalProcessService;
import com.velvavia.zhxg.service.SggApprovalProcessTeamService;
import com.velvavia.zhxg.service.SggApprovalTeamMemberService;
import com.velvavia.zhxg.service.SggApprovalTeamService;
import com.velvavia.zhxg.service.SggAwardApprovalService;
import com.velvavia.zhxg.service.SggHonorApprovalService;
import com.velvavia.zhxg.service.SggHonorClassService;
import com.velvavia.zhxg.service.SggHonorConfigConditionService;
import com.velvavia.zhxg.service.SggHonorConfigRuleService;
import com.velvavia.zhxg.service.SggHonorConfigService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/approval")
public class ApprovalController {

	@Resource
	private SggHonorConfigService honorConfigService;
	@Resource
	private SggAwardApprovalService awardApprovalService;
	@Resource
	private SggHonorApprovalService honorApprovalService;
	@Resource
	private SggHonorClassService honorClassService;
	@Resource
	private SggHonorConfigRuleService honorConfigRuleService;
	@Resource
	private SggHonorConfigConditionService honorConfigConditionService;
	@Resource
	private SggApprovalTeamService approvalTeamService;
	@Resource
	private SggApprovalProcessTeamService approvalProcessTeamService;
	@Resource
	private SggApprovalTeamMemberService approvalTeamMemberService;
	@Resource
	private SggApprovalProcessService approvalProcessService;
	/**
	 * Used only by the token-free organization lookup.
	 */
	@Resource
	private CoreModeOrganMapper coreModeOrganMapper;
	/**
	 * Backs the workflow endpoints (action, detail, judge, batch judge, prerequisite check) and
	 * the permission-filtered college list.
	 */
	@Resource
	private SggApprovalInstanceService approvalInstanceService;
	/**
	 * Supplies the table prefix that both direct mapper lookups pass as their first argument.
	 */
	@Resource
	private VelvaviaBaseConfig velvaviaBaseConfig;
	/**
	 * Used both for the auditor keyword search and for counting the current user's job rows in the
	 * permission check.
	 */
	@Resource
	private CoreJobUser2Mapper coreJobUser2Mapper;




	/**
	 * 荣誉审核配置规则-分页获取
	 * @param dto
	 * @return
	 */
	@GetMapping("/honor-config/rule/page")
	public ApiResp<List<SggHonorConfigRule>> honorConfigRulePage(ConfigRulePageDTO dto) {
		// The service returns a MyBatis-Plus Page; records and total are both passed on so the
		// client can show the current page and compute the page count.
		Page<SggHonorConfigRule> page = honorConfigRuleService.honorConfigRulePage(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 荣誉审核配置规则-编辑
	 * @param dto
	 * @return
	 */
	@PostMapping("/honor-config/rule/edit")
	public ApiResp<String> honorConfigRuleEdit(@RequestBody @Valid ConfigRuleEditDTO dto) {
		honorConfigRuleService.honorConfigRuleEdit(dto);
		return ApiResp.respOK("");
	}

	/**
	 * 荣誉审核配置规则-详情
	 * @param dto
	 * @return
	 */
	@GetMapping("/honor-config/rule/detail")
	public ApiResp<ConfigRuleDetailVo> honorConfigRuleInfo(@Valid IdDTO dto) {
		ConfigRuleDetailVo vo = honorConfigRuleService.honorConfigRuleInfo(dto);
		return ApiResp.respOK(vo);
	}

	/**
	 * 荣誉审核配置规则-删除
	 * @param dto
	 * @return
	 */
	@PostMapping("/honor-config/rule/delete")
	public ApiResp<String> honorConfigRuleDel(@RequestBody @Valid IdsDTO dto) {
		// Every id in the list is removed in a single batch call through the generic service
		// method.
		honorConfigRuleService.removeByIds(dto.getIds());
		return ApiResp.respOK("");
	}

	/**
	 * 荣誉审核配置--规则对象和属性点编辑保存
	 * @param hsr
	 * @return
	 * @throws IOException
	 */
	@PostMapping("/honor-config/condition/edit")
	public ApiResp<String> honorConfigConditionEdit(HttpServletRequest hsr) throws IOException {
		// The body is read by hand as UTF-8 and parsed with fastjson as a JSON array, so the
		// client must send a top-level array of condition objects rather than a wrapping object,
		// and the elements do not go through the @Valid binding the other edit handlers use.
		String body = new String(IoUtil.readBytes(hsr.getInputStream()), StandardCharsets.UTF_8);
		List<ConfigConditionEditDTO> dto = JSON.parseArray(body, ConfigConditionEditDTO.class);
		honorConfigConditionService.honorConfigConditionEdit(dto);
		return ApiResp.respOK("");
	}



	/**
	 * 荣誉审核配置-分页获取
	 * @param dto
	 * @return
	 */
	@GetMapping("/honor-config/page")
	public ApiResp<List<HonorConfigPageVo>> honorConfigPage(HonorConfigPageDTO dto){
		Page<SggHonorConfig> page = honorConfigService.honorConfigPage(dto);
		// Each entity on the page is copied into a page VO by matching property names; the total
		// still comes from the entity page, so mapping does not change the count.
		List<HonorConfigPageVo> voList = page.getRecords().stream()
				.map(x -> BeanUtil.copyProperties(x, HonorConfigPageVo.class))
				.collect(Collectors.toList());
		return ApiResp.respOK(voList, page.getTotal());
	}

	/**
	 * 荣誉审核配置-编辑
	 * @param dto
	 * @return
	 */
	@PostMapping("/honor-config/edit")
	public ApiResp<String> honorConfigEdit(@Valid @RequestBody HonorConfigEditDTO dto){
		honorConfigService.honorConfigEdit(dto);
		return ApiResp.respOK("");
	}

	/**
	 * 荣誉审核配置-详情
	 * @param dto
	 * @return
	 */
	@GetMapping("/honor-config/detail")
	public ApiResp<HonorConfigDetailVo> honorConfigInfo(@Valid IdDTO dto){
		HonorConfigDetailVo vo = honorConfigService.honorConfigInfo(dto);
		return ApiResp.respOK(vo);
	}

	/**
	 * 荣誉审核配置-删除
	 * @param dto
	 * @return
	 */
	@PostMapping("/honor-config/delete")
	public ApiResp<String> honorConfigDel(@RequestBody @Valid IdsDTO dto){
		honorConfigService.removeByIds(dto.getIds());
		return ApiResp.respOK("");
	}

	// ========== 流程审批API ==========

	/**
	 * 审批操作
	 * @param dto 审批操作参数
	 * @return 成功信息或警告信息
	 */
	@PostMapping("/action")
	public ApiResp<String> action(@Valid @RequestBody ApprovalActionDTO dto) {
		// The service returns a warning text or null.
		String warningMsg = approvalInstanceService.action(dto);
		// A null warning is turned into an empty string, so callers always get a string: empty
		// means plain success, non-empty means the action went through with a warning.
		return ApiResp.respOK(warningMsg != null ? warningMsg : "");
	}

	/**
	 * 获取记录的审批详情
	 * @param instanceId 实例ID
	 * @return 审批详情
	 */
	@GetMapping("/detail")
	public ApiResp<ApprovalDetailVo> detail(@NotBlank @RequestParam String instanceId) {
		// The instance id is passed through unchanged; the service builds the whole detail view
		// from it.
		ApprovalDetailVo vo = approvalInstanceService.detail(instanceId);
		return ApiResp.respOK(vo);
	}

	/**
	 * 审核评定
	 * @param dto 审核评定参数
	 * @return 评定结果信息
	 */
	@PostMapping("/judge")
	public ApiResp<ApprovalDetailVo> judge(@Valid @RequestBody ApprovalDetailDTO dto) {
		// The judged result comes back as a full detail view, so the client can refresh without
		// another detail call.
		ApprovalDetailVo vo = approvalInstanceService.judge(dto);
		return ApiResp.respOK(vo);
	}

	/**
	 * 批量审批评定
	 * @param dto 批量评定参数
	 * @return 成功处理的数量
	 */
	@PostMapping("/judge/batch")
	public ApiResp<Integer> batchJudge(@Valid @RequestBody BatchJudgeDTO dto) {
		// The number of records the service reports as processed is returned as the response data.
		int count = approvalInstanceService.batchJudge(dto);
		return ApiResp.respOK(count);
	}

	/**
	 * 检查前置审批完成情况
	 * @param dto 审批详情参数
	 * @return 警告信息
	 */
	@PostMapping("/honor-config/check-prerequisite")
	public ApiResp<String> checkPrerequisiteApproval(@Valid @RequestBody ApprovalDetailDTO dto) {
		// Unlike action, the warning is passed to respOK as returned, without turning null into an
		// empty string.
		String warning = approvalInstanceService.checkPrerequisiteApproval(dto);
		return ApiResp.respOK(warning);
	}

	/**
	 * 获奖审批-分页获取
	 * @param dto
	 * @return
	 */
	@GetMapping("/award/page")
	public ApiResp<List<SggAwardApproval>> awardApprovalPage(AwardPageDTO dto){
		Page<SggAwardApproval> page = awardApprovalService.awardApprovalPage(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 获奖审批-删除
	 * @param dto
	 * @return
	 */
	@PostMapping("/award/delete")
	public ApiResp<String> awardApprovalDel(@RequestBody @Valid IdsDTO dto){
		awardApprovalService.removeByIds(dto.getIds());
		return ApiResp.respOK("");
	}

	/**
	 * 获奖审批-详情
	 * @param dto
	 * @return
	 */
	@GetMapping("/award/detail")
	public ApiResp<AwardDetailVo> awardApprovalInfo(@Valid IdDTO dto){
		// Award detail is assembled by the service from the id rather than read straight from the
		// entity.
		AwardDetailVo vo = awardApprovalService.awardApprovalDetail(dto);
		return ApiResp.respOK(vo);
	}

	/**
	 * 荣誉获得-分页获取
	 * @param dto
	 * @return
	 */
	@GetMapping("/honor/page")
	public ApiResp<List<SggHonorApproval>> honorApprovalPage(HonorPageDTO dto){
		Page<SggHonorApproval> page = honorApprovalService.honorApprovalPage(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 荣誉获得-删除
	 * @param dto
	 * @return
	 */
	@PostMapping("/honor/delete")
	public ApiResp<String> honorApprovalDel(@RequestBody @Valid IdsDTO dto){
		honorApprovalService.removeByIds(dto.getIds());
		return ApiResp.respOK("");
	}

	/**
	 * 荣誉获得-详情
	 * @param dto
	 * @return
	 */
	@GetMapping("/honor/detail")
	public ApiResp<HonorDetailVo> honorApprovalInfo(@Valid HonorDetailDTO dto){
		// Honor detail takes its own DTO instead of the shared IdDTO used by the other detail
		// endpoints.
		HonorDetailVo vo = honorApprovalService.honorApprovalDetail(dto);
		return ApiResp.respOK(vo);
	}

	/**
	 * 荣誉类型设置-分页获取
	 * @param dto
	 * @return
	 */
	@GetMapping("/honor-class/page")
	public ApiResp<List<SggHonorClass>> honorClassPage(HonorClassPageDTO dto){
		Page<SggHonorClass> page =  honorClassService.honorClassPage(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 荣誉类型设置-删除
	 * @param dto
	 * @return
	 */
	@PostMapping("/honor-class/delete")
	public ApiResp<String> honorClassDel(@RequestBody @Valid IdsDTO dto){
		honorClassService.removeByIds(dto.getIds());
		return ApiResp.respOK("");
	}

	/**
	 * 荣誉类型设置-详情
	 * @param dto
	 * @return
	 */
	@GetMapping("/honor-class/detail")
	public  ApiResp<HonorClassDetailVo> honorClassInfo(@Valid IdDTO dto){
		HonorClassDetailVo vo = honorClassService.honorClassDetail(dto);
		return ApiResp.respOK(vo);
	}


	// ---------- 审批小组管理 ----------

	/**
	 * 审批小组-分页
	 */
	@GetMapping("/approval-team/page")
	public ApiResp<List<SggApprovalTeam>> approvalTeamPage(ApprovalTeamPageDTO dto) {
		Page<SggApprovalTeam> page = approvalTeamService.approvalTeamPage(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 审批小组-编辑
	 */
	@PostMapping("/approval-team/edit")
	public ApiResp<String> approvalTeamEdit(@RequestBody @Valid ApprovalTeamEditDTO dto) {
		approvalTeamService.approvalTeamEdit(dto);
		return ApiResp.respOK("");
	}

	/**
	 * 审批小组-删除
	 */
	@PostMapping("/approval-team/delete")
	public ApiResp<String> approvalTeamDel(@RequestBody @Valid IdsDTO dto) {
		// Team deletion goes through the service's own removeTeamAndMembers method instead of the
		// generic removeByIds the other delete handlers call.
		approvalTeamService.removeTeamAndMembers(dto.getIds());
		return ApiResp.respOK("");
	}

	/**
	 * 小组成员-分页
	 */
	@GetMapping("/approval-team-member/page")
	public ApiResp<List<SggApprovalTeamMember>> approvalTeamMemberPage(ApprovalTeamMemberPageDTO dto) {
		Page<SggApprovalTeamMember> page = approvalTeamMemberService.approvalTeamMemberPage(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 小组成员-编辑
	 */
	@PostMapping("/approval-team-member/edit")
	public ApiResp<String> approvalTeamMemberEdit(@RequestBody @Valid ApprovalTeamMemberEditDTO dto) {
		approvalTeamMemberService.approvalTeamMemberEdit(dto);
		return ApiResp.respOK("");
	}

	/**
	 * 小组成员-删除
	 */
	@PostMapping("/approval-team-member/delete")
	public ApiResp<String> approvalTeamMemberDel(@RequestBody @Valid IdsDTO dto) {
		// Member deletion also uses a dedicated service method rather than generic removeByIds.
		approvalTeamMemberService.removeTeamMemberByIds(dto.getIds());
		return ApiResp.respOK("");
	}

	/**
	 * 审批流程-分页
	 */
	@GetMapping("/approval-process/page")
	public ApiResp<List<SggApprovalProcess>> approvalProcessPage(ApprovalProcessPageDTO dto) {
		Page<SggApprovalProcess> page = approvalProcessService.approvalProcessPage(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 审批流程-编辑
	 */
	@PostMapping("/approval-process/edit")
	public ApiResp<String> approvalProcessEdit(@RequestBody @Valid ApprovalProcessEditDTO dto) {
		approvalProcessService.approvalProcessEdit(dto);
		return ApiResp.respOK("");
	}

	/**
	 * 审批流程-删除
	 */
	@PostMapping("/approval-process/delete")
	public ApiResp<String> approvalProcessDel(@RequestBody @Valid IdsDTO dto) {
		approvalProcessService.removeByIds(dto.getIds());
		return ApiResp.respOK("");
	}

	/**
	 * 审批节点小组配置-分页
	 */
	@GetMapping("/approval-process-team/page")
	public ApiResp<List<ApprovalProcessTeamVo>> approvalProcessTeamPage(ApprovalProcessTeamPageDTO dto) {
		// This page already holds VOs built by the service, so no mapping step is needed here.
		Page<ApprovalProcessTeamVo> page = approvalProcessTeamService.approvalProcessTeamPage(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 审批节点小组配置-编辑（同一流程同一节点下不允许重复配置同一小组）
	 */
	@PostMapping("/approval-process-team/edit")
	public ApiResp<String> approvalProcessTeamEdit(@RequestBody @Valid ApprovalProcessTeamEditDTO dto) {
		// Counts live (isDeleted 0) assignments that share the same process, team and node; any
		// match means the requested assignment would be a duplicate.
		LambdaQueryWrapper<SggApprovalProcessTeam> wrapper = new LambdaQueryWrapper<SggApprovalProcessTeam>()
				.eq(SggApprovalProcessTeam::getProcessId, dto.getProcessId())
				.eq(SggApprovalProcessTeam::getTeamId, dto.getTeamId())
				.eq(SggApprovalProcessTeam::getNode, dto.getNode())
				.eq(DaoBase::getIsDeleted, 0);
		// On update the row being edited is excluded, so saving id 7 with its unchanged process,
		// team and node finds 0 other rows instead of counting itself and being rejected.
		if (dto.getId() != null) {
			wrapper.ne(DaoBase::getId, dto.getId());
		}
		long count = approvalProcessTeamService.count(wrapper);
		// A duplicate is reported as a custom 403 response with a message rather than as an
		// exception, and nothing is saved.
		if (count > 0) {
			return ApiResp.respCust(403,"该流程下该节点已存在相同的小组配置");
		}
		SggApprovalProcessTeam entity = new SggApprovalProcessTeam();
		// All matching properties are copied with an empty ignore list, so the DTO's id decides
		// the save path: saveOrUpdate inserts when id is null and updates the existing row when it
		// is set.
		BeanUtil.copyProperties(dto, entity, new String[]{});
		approvalProcessTeamService.saveOrUpdate(entity);
		return ApiResp.respOK("");
	}

	/**
	 * 审批节点小组配置-删除
	 */
	@PostMapping("/approval-process-team/delete")
	public ApiResp<String> approvalProcessTeamDel(@RequestBody @Valid IdsDTO dto) {
		approvalProcessTeamService.removeByIds(dto.getIds());
		return ApiResp.respOK("");
	}

	/**
	 * 审核员模糊查询接口（无需 Token 验证）
	 * @param keyword 搜索关键字（可选）
	 * @return 审核员列表
	 */
	@GetMapping("/auditor/list")
	@TokenIgnore
	public ApiResp<List<AuditorInfoVo>> auditorList(
			@RequestParam(value = "keyword", required = false) String keyword) {
		// Reachable without a token; the optional keyword may be null and is handed to the mapper
		// together with the table prefix.
		List<AuditorInfoVo> result = coreJobUser2Mapper.selectAuditorByKeyword(velvaviaBaseConfig.getTablePrefix(), keyword);
		return ApiResp.respOK(result);
	}

	/**
	 * 组织机构查询接口（无需 Token 验证），最多返回 100 条
	 * @param level 组织层级，默认 1
	 * @param keyword 搜索关键字（可选）
	 * @return 组织列表
	 */
	@GetMapping("/organ/list")
	@TokenIgnore
	public ApiResp<List<NameNoVo>> collegeList(
			@RequestParam(value = "level", defaultValue = "1") Integer level,
			@RequestParam(value = "keyword", required = false) String keyword) {
		// Level falls back to 1 when the parameter is absent, and 100 is passed as the row limit,
		// so at most 100 organizations come back.
		List<NameNoVo> result = coreModeOrganMapper.selUsedOrganList(velvaviaBaseConfig.getTablePrefix(), level, keyword, 100);
		return ApiResp.respOK(result);
	}

	/**
	 * 按当前用户权限查询学院列表
	 * @param keyword 关键字（可选）
	 * @return 学院列表
	 */
	@GetMapping("/college/list")
	public ApiResp<List<NameNoVo>> collegeList(@RequestParam(value = "keyword", required = false) String keyword) {
		// Overloads the token-free collegeList by Java signature only; the URL mapping keeps them
		// apart, and this one narrows results by the current user's permissions inside the
		// service.
		List<NameNoVo> result = approvalInstanceService.getCollegeListByPermission(keyword);
		return ApiResp.respOK(result);
	}

	/**
	 * 检查当前用户是否拥有 award_all_college 或 school_leader 岗位
	 * @return 1-有，0-没有
	 */
	@GetMapping("/college/permission/check")
	public ApiResp<Integer> checkCollegePermission() {
		// The user id comes from the token context of the current request, which is why this
		// endpoint is not marked token-free.
		String userId = TsTokenConfig.get().getId();
		// Counts the user's non-deleted job rows whose job id is either of the two listed; a user
		// holding both gets 2, one gets 1, and any count above 0 returns 1.
		long cnt = coreJobUser2Mapper.selectCount(new LambdaQueryWrapper<CoreJobUser2>()
				.eq(CoreJobUser2::getUserId, userId)
				.in(CoreJobUser2::getJobId, "award_all_college", "school_leader")
				.eq(DaoBase::getIsDeleted, 0));
		return ApiResp.respOK(cnt > 0 ? 1 : 0);
	}
}
