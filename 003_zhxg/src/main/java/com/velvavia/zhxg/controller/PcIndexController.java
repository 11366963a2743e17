/*
 * Serves the PC front end's REST endpoints: reading and editing a student's profile sections,
 * batch status edits, notices, the classes and students a counsellor leads, change requests and
 * their audit, student adjustment lists, area lookups, enum configuration and Excel exports.
 * Nearly every handler reads the caller from TsTokenConfig.get() and delegates to CoreUserService
 * or to the sub-services it exposes. Student lists are built from cached RedisUser records fetched
 * by id, not from table queries. Several handlers reuse others in-process: the export and organ
 * endpoints call the list endpoints with a very large page size so that one page holds every row,
 * and the change counter calls the change list.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.mapper.CoreConfigSystemMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreConfigSystem;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.extension.pojos.api.organ.OrganListDTO;
import com.velvavia.zhxg.extension.pojos.api.organ.OrganListVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.BaseApiService;
import com.velvavia.zhxg.mapper.CoreUserChangeMapper;
import com.velvavia.zhxg.mapper.CoreUserInfoMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.mapper.CoreUserWorkMapper;
import com.velvavia.zhxg.pojos.dao.CoreAreaCity;
import com.velvavia.zhxg.pojos.dao.CoreAreaDistrict;
import com.velvavia.zhxg.pojos.dao.CoreAreaProvince;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreNotice;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamicOperation;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;
import com.velvavia.zhxg.pojos.dao.CoreUserWork;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoJob;
import com.velvavia.zhxg.pojos.dto.ExportDTO;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.app.ChangeAuditDTO;
import com.velvavia.zhxg.pojos.dto.app.ResponsibilityDTO;
import com.velvavia.zhxg.pojos.dto.app.notice.NoticeListDTO;
import com.velvavia.zhxg.pojos.dto.app.user.ChangeListDTO;
import com.velvavia.zhxg.pojos.dto.app.user.ChangeOrganVo;
import com.velvavia.zhxg.pojos.dto.app.user.ReducedStateDTO;
import com.velvavia.zhxg.pojos.dto.app.user.ReplacePictureDTO;
import com.velvavia.zhxg.pojos.dto.app.user.SubmitChangeDTO;
import com.velvavia.zhxg.pojos.dto.dynamic.UserDynamicEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.EnumTypeDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.CommunicationEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.EnrolInformationEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.EnumListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserFamilyInfoEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserInfoEditDTO;
import com.velvavia.zhxg.pojos.dto.userinfofield.UserInfoFieldDTO;
import com.velvavia.zhxg.pojos.dto.xshx.UserXshxInfoDTO;
import com.velvavia.zhxg.pojos.dto.xshx.XshxFieldDTO;
import com.velvavia.zhxg.pojos.vo.app.ResponsibleCassVo;
import com.velvavia.zhxg.pojos.vo.app.TeacherClassVo;
import com.velvavia.zhxg.pojos.vo.app.TeacherStudentsVo;
import com.velvavia.zhxg.pojos.vo.app.UserChangeVo;
import com.velvavia.zhxg.pojos.vo.manager.CoreUserInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganNameVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupListVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupMenuVo;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.user.DynamicVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserInfoFieldVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;
import com.velvavia.zhxg.service.CoreModeOrganService;
import com.velvavia.zhxg.service.CoreNoticeService;
import com.velvavia.zhxg.service.CoreUserAreaService;
import com.velvavia.zhxg.service.CoreUserCityService;
import com.velvavia.zhxg.service.CoreUserCommunicationService;
import com.velvavia.zhxg.service.CoreUserDynamicOperationService;
import com.velvavia.zhxg.service.CoreUserInfoService;
import com.velvavia.zhxg.service.CoreUserProvinceService;
import com.velvavia.zhxg.service.CoreUserService;
import com.velvavia.zhxg.service.CoreUserStatusDataService;
import com.velvavia.zhxg.service.CoreUserinfoFieldService;
import com.velvavia.zhxg.service.ExportService;
import com.velvavia.zhxg.service.xxzx.UserInfoDealService;
import com.velvavia.zhxg.utils.PageUtil;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Routes sit under /pc/index; list handlers pass a total as the second argument of ApiResp.respOK
 * so the client can page.
 */
@RestController
@RequestMapping("/pc/index")
public class PcIndexController {
	@Resource
	CoreUserService coreUserService;
	@Resource
	BaseApiService baseApiService;
	@Resource
	CoreNoticeService coreNoticeService;

	/**
	 * Despite its name this field is the province service; only provinceList uses it.
	 */
	@Resource
	CoreUserProvinceService coreAreaProvinceService;
	@Resource
	CoreUserCityService coreUserCityService;
	@Resource
	CoreUserAreaService coreUserAreaService;
	@Resource
	CoreUserWorkMapper coreUserWorkMapper;
	@Resource
	CoreConfigEnumMapper coreConfigEnumMapper;
	@Resource
	CoreModeOrganService coreModeOrganService;
	@Resource
	ExportService exportService;
	@Resource
	CoreUserDynamicOperationService coreUserDynamicOperationService;
	@Resource
	UserInfoDealService userInfoDealService;
	@Resource
	CoreConfigSystemMapper coreConfigSystemMapper;
	@Resource
	@Lazy
	CoreUserInfoService coreUserInfoService;
	@Resource
	CoreUserCommunicationService coreUserCommunicationService;
	@Resource
	CoreUserStatusDataService coreUserStatusDataService;
	@Resource
	CoreUserinfoFieldService coreUserinfoFieldService;

	@GetMapping("/owner/text")
	public ApiResp<String> ownerText(IdDTO dto) {
		// The configured text is returned only when the requested id is the caller's own id; any
		// other id, or a missing app_owner_text row, yields an empty string.
		String userId = TsTokenConfig.get().getId();
		if (StrUtil.equals(userId, dto.getId())) {
			CoreConfigSystem appOwnerText = coreConfigSystemMapper.selectById("app_owner_text");
			if (ObjectUtil.isNotEmpty(appOwnerText)) {
				return ApiResp.respOK(appOwnerText.getConfigVal());
			}
		}
		return ApiResp.respOK("");
	}

	/**
	 * 获取本专科动态等因列表
	 */
	@GetMapping("/dynamic/list")
	public ApiResp<List<DynamicVo>> dynamicVoList() {
		List<DynamicVo> dynamicSonList = coreUserService.getDynamicSonList();
		return ApiResp.respOK(dynamicSonList);
	}

	/**
	 * 编辑动态等因
	 */
	@PostMapping("/user/dynamic/edit")
	public ApiResp<String> userDynamicEdit(@RequestBody @Valid UserDynamicEditDTO dto) {

		// The aliases cu, cui and cuc must match the tables joined in the statusList mapper query,
		// or these soft-delete filters fail.
		QueryWrapper<CoreUserInfo> wrapper = new QueryWrapper<>();
		wrapper.eq("cu.is_deleted", 0);
		wrapper.eq("cui.is_deleted", 0);
		wrapper.eq("cuc.is_deleted", 0);
		wrapper.in("cu.id", dto.getUserIds());
		List<XsxxzxUserStatusVo> list = coreUserInfoService.getBaseMapper().statusList(wrapper);
		// The status rows are snapshotted before the loop below changes anything, so the saved
		// rows hold each user's values from before this edit; each copy gets a fresh snowflake id
		// so it inserts as a new row.
		List<CoreUserStatusData> coreUserStatusData = BeanUtil.copyToList(list, CoreUserStatusData.class);
		for (CoreUserStatusData coreUserStatusDatum : coreUserStatusData) {
			coreUserStatusDatum.setId(IdUtil.getSnowflakeNextIdStr());
		}
		coreUserStatusDataService.saveBatch(coreUserStatusData);
		
		// Each listed user gets the same dynamic id, difficulty flags, religion and school address
		// from the one DTO.
		for (String userId : dto.getUserIds()) {

			LambdaUpdateWrapper<CoreUser> wrapper1 = new LambdaUpdateWrapper<>();
			wrapper1.eq(DaoBase::getIsDeleted, 0);
			wrapper1.eq(DaoBase::getId, userId);
			wrapper1.set(CoreUser::getDynamicId, dto.getDynamicId());
			coreUserService.update(wrapper1);

			CoreUserInfo one = coreUserInfoService.getOne(new LambdaQueryWrapper<CoreUserInfo>().eq(DaoBase::getIsDeleted, 0)
					.eq(CoreUserInfo::getUserId, userId).last("limit 1"));
			// A user without a live CoreUserInfo row stops the request with an error, so no later
			// id in the list is processed.
			if (ObjectUtil.isEmpty(one)) {
				throw new ApiException("用户信息配置有误");
			}
			one.setXyDifficulty(dto.getXyDifficulty());
			one.setJjDifficulty(dto.getJjDifficulty());
			one.setXlDifficulty(dto.getXlDifficulty());
			one.setIsXwzs(dto.getIsXwzs());
			one.setReligion(dto.getReligion());
			coreUserInfoService.updateById(one);
			CoreUserCommunication userCommunication = coreUserCommunicationService.getOne(
					new LambdaQueryWrapper<CoreUserCommunication>().eq(DaoBase::getIsDeleted, 0)
							.eq(CoreUserCommunication::getUserId, userId).last("limit 1"));
			// A missing contact row is saved first so it gets an id; the updateById that follows
			// then writes the address onto it.
			if (ObjectUtil.isEmpty(userCommunication)) {
				userCommunication = new CoreUserCommunication();
				userCommunication.setUserId(userId);
				coreUserCommunicationService.save(userCommunication);
			}
			userCommunication.setSchoolAddress(dto.getAddress());
			coreUserCommunicationService.updateById(userCommunication);

			// One operation row per target user records who made the change (the caller) and whose
			// record it was.
			CoreUserDynamicOperation operation = new CoreUserDynamicOperation();
			operation.setUserId(TsTokenConfig.get().getId());
			operation.setTargetId(userId);
			coreUserDynamicOperationService.save(operation);
		}

		return ApiResp.respOK("");
	}

	/**
	 * 获取岗位信息
	 */
	@GetMapping("/get/job")
	@TokenIgnore
	public ApiResp<List<JobInfoVo>> getJob() {
		// CollUtil.distinct drops JobInfoVo entries that are equal to an earlier one; the handler
		// reads no token.
		return ApiResp.respOK(CollUtil.distinct(coreUserService.getJob()));
	}

	@GetMapping("/userinfo/table")
	public ApiResp<JSONObject> tableByList(UserInfoFieldDTO dto) {
		// The cached user must exist; Validator.validateNotEmpty throws with the given message
		// when the id is empty.
		RedisUser user = coreUserService.getRedisDataService().getUser(dto.getUserId(), true);
		Validator.validateNotEmpty(user.getId(), "无法获取用户缓存信息");
		String jobId;
		//判断是否是学生。
		if (StrUtil.equals(user.getType(), "2") && StrUtil.isEmpty(dto.getUserId())) {
			jobId = "owner";
		} else {
			jobId = coreUserService.getJobId();
		}
		JSONObject emptyJson = new JSONObject();
		// With no job id there is no field set to look up, so an empty JSON object is returned.
		if (StrUtil.isEmpty(jobId)) {
			return ApiResp.respOK(emptyJson);
		}
		JSONObject entries = coreUserService.coreUserInfoField(dto.getGroupTable(), user, jobId);
		return ApiResp.respOK(entries);
	}

	@GetMapping("/userinfo/page")
	public ApiResp<List<UserInfoFieldVo>> fieldPage(Integer isDatabase) {
		// isDatabase is passed through as is and may be null.
		return coreUserinfoFieldService.fieldPage(isDatabase);
	}

	@GetMapping("/byUserInfo")
	public ApiResp<RedisUser> byUserInfo(String userId) {
		// Returns the cached user as is; an empty cached id is rejected with a validation error.
		RedisUser user = coreUserService.getRedisDataService().getUser(userId, true);
		Validator.validateNotEmpty(user.getId(), "无法获取用户缓存信息");
		return ApiResp.respOK(user);
	}
	
	@GetMapping("/user/userInfo")
	public ApiResp<List<JSONObject>> userXshxInfo(UserXshxInfoDTO dto){
		// Without an id in the request the caller's own record is shown.
		String userId=dto.getId();
		if (StrUtil.isEmpty(dto.getId())) {
			userId=TsTokenConfig.get().getId();
		} 
		RedisUser user = coreUserService.getRedisDataService().getUser(userId, true);
		Validator.validateNotEmpty(user.getId(), "无法获取用户缓存信息");
		String jobId;
		//判断是否是学生。
		if (StrUtil.equals(user.getType(), "2") && StrUtil.isEmpty(dto.getId())) {
			jobId = "owner";
		} else {
			jobId = dto.getJobId();
		}
		List<JSONObject> list = new ArrayList<>();
		if (StrUtil.isEmpty(jobId)) {
			return ApiResp.respOK(list);
		}
		List<JSONObject> onDeal = userInfoDealService.onDeal(user, jobId);
		list.addAll(onDeal);
		// jobId may hold several ids separated by commas; only the first is used to find the job's
		// extra field groups.
		CoreUserinfoJob one = userInfoDealService.getCoreUserinfoJobService().getOne(new LambdaQueryWrapper<CoreUserinfoJob>()
				.eq(DaoBase::getIsDeleted, 0).eq(CoreUserinfoJob::getJobId, CollUtil.getFirst(StrUtil.split(jobId, ","))));
		if(ObjectUtil.isNotEmpty(one) && StrUtil.isNotEmpty(one.getExtJson())) {
			List<JSONObject> parseArray = JSONUtil.toList(one.getExtJson(), JSONObject.class);
			// The six listed group tables are dropped from the job's extJson groups; the remaining
			// groups are added after the groups from onDeal.
			List<JSONObject> collect = parseArray.stream().filter(e->!StrUtil.equals(e.get("groupTable").toString(),"CoreUserInfo")
					&& !StrUtil.equals(e.get("groupTable").toString(),"CoreUserCommunication")
					&& !StrUtil.equals(e.get("groupTable").toString(),"CoreUserRegistrationInfo")
					&& !StrUtil.equals(e.get("groupTable").toString(),"CoreUserEnrolInformation")
					&& !StrUtil.equals(e.get("groupTable").toString(),"UserLeaderVo")
					&& !StrUtil.equals(e.get("groupTable").toString(),"StatusListVo")
			).collect(Collectors.toList());
			// The extra groups are flagged type=true and numbered from 6 upward, so three extra
			// groups get sort 6, 7 and 8.
			int i=6;
			collect.forEach(e->e.set("type",true));
			for (JSONObject entries : collect) {
				entries.set("sort",i++);
			}
			list.addAll(collect);
		}
		// removeNull drops any null entries in the list before it is returned.
		return ApiResp.respOK(CollUtil.removeNull(list));
	}
	
	@PostMapping("/user/info/edit")
	@OperationLog(subject = "修改基本信息",title ="学生信息" )
	public ApiResp<String> userInfoEdit(@Valid @RequestBody UserInfoEditDTO dto){
		// The existing row is used only for its id: the DTO is copied into a fresh entity carrying
		// that id, so saveOrUpdate updates the row, or inserts one when none exists and the id is
		// null.
		CoreUserInfo info = coreUserService.getCoreUserInfoService().getOne(new LambdaQueryWrapper<CoreUserInfo>().eq(CoreUserInfo::getUserId, dto.getUserId())
				.eq(DaoBase::getIsDeleted,0).last("limit 1"));
		if (info==null) {
			info=new CoreUserInfo();
			info.setUserId(dto.getUserId());
		}
		CoreUserInfo coreUserInfo = BeanUtil.copyProperties(dto, CoreUserInfo.class);
		coreUserInfo.setIsDeleted(0);
		coreUserInfo.setId(info.getId());
		// Certificate type 1 is checked with IdcardUtil.isValidCard, and an invalid number throws
		// before anything is written.
		if (dto.getCertificateType()!=null && dto.getCertificateType()==1) {
			Validator.validateTrue(IdcardUtil.isValidCard(dto.getIdCard()),"证件号码:" + dto.getIdCard() + "无效");
		}
		// A non-empty dynamic value is also written to the user's own CoreUser row.
		if(StrUtil.isNotEmpty(dto.getDynamic())) {
			LambdaUpdateWrapper<CoreUser> wrapper = new LambdaUpdateWrapper<>();
			wrapper.eq(DaoBase::getIsDeleted, 0).eq(DaoBase::getId, dto.getUserId()).set(CoreUser::getDynamicId, dto.getDynamic());
			coreUserService.update(wrapper);
		}
		coreUserService.getCoreUserInfoService().saveOrUpdate(coreUserInfo);
		return  ApiResp.respOK("");
	}

	//修改入学信息
	@PostMapping("/user/enrol/information/edit")
	@OperationLog(subject = "修改入学信息",title ="学生信息")
	public ApiResp<String> userEnrolInformationEdit(@Valid @RequestBody EnrolInformationEditDTO dto) {
		// Same lookup, copy and saveOrUpdate pattern as userInfoEdit, keyed on the user id.
		CoreUserEnrolInformation information = coreUserService.getCoreUserEnrolInformationService().getOne(new LambdaQueryWrapper<CoreUserEnrolInformation>().eq(CoreUserEnrolInformation::getUserId, dto.getUserId())
				.eq(DaoBase::getIsDeleted, 0).last("limit 1"));
		if (information==null) {
			information=new CoreUserEnrolInformation();
			information.setUserId(dto.getUserId());
			information.setUserNo(dto.getUserNo());
		}
		CoreUserEnrolInformation coreUserEnrolInformation = BeanUtil.copyProperties(dto, CoreUserEnrolInformation.class);
		coreUserEnrolInformation.setId(information.getId());
		coreUserEnrolInformation.setIsDeleted(0);
		// province is overwritten with the enrolment province copied from the DTO.
		coreUserEnrolInformation.setProvince(coreUserEnrolInformation.getEnrollProvince());
		coreUserService.getCoreUserEnrolInformationService().saveOrUpdate(coreUserEnrolInformation);
		return  ApiResp.respOK("");
	}

	//修改联系信息
	@PostMapping("/user/communication/edit")
	public ApiResp<String> userCommunicationEdit(@Valid @RequestBody CommunicationEditDTO dto) {
		// Same pattern again for the contact row.
		CoreUserCommunication communication = coreUserService.getCoreUserCommunicationService().getOne(new LambdaQueryWrapper<CoreUserCommunication>().eq(CoreUserCommunication::getUserId, dto.getUserId())
				.eq(DaoBase::getIsDeleted, 0).last("limit 1"));
		if (communication==null) {
			communication=new CoreUserCommunication();
			communication.setUserId(dto.getUserId());
			communication.setIsDeleted(0);
		}
		// The phone is checked with Validator.isMobile only when one is given; an empty phone
		// passes.
		if (StrUtil.isNotEmpty(dto.getPhone())) {
			Validator.validateTrue(Validator.isMobile(dto.getPhone()), "手机号不正确");
		}
		CoreUserCommunication coreUserCommunication = BeanUtil.copyProperties(dto, CoreUserCommunication.class);
		coreUserCommunication.setIsDeleted(0);
		coreUserCommunication.setId(communication.getId());
		coreUserService.getCoreUserCommunicationService().saveOrUpdate(coreUserCommunication);
		return  ApiResp.respOK("");
	}

	//修改家庭信息
	@PostMapping("/user/familyInfo/edit")
	public ApiResp<String> userFamilyInfoEdit(@Valid @RequestBody UserFamilyInfoEditDTO dto) {
		// Family rows are looked up by their own id rather than the user id, so a null or unknown
		// id inserts a new family row.
		CoreUserFamilyInformation information = coreUserService.getFamilyInformationService().getById(dto.getId());
		if (information==null) {
			information=new CoreUserFamilyInformation();
			information.setUserId(dto.getUserId());
			information.setIsDeleted(0);
		}
		CoreUserFamilyInformation familyInformation = BeanUtil.copyProperties(dto, CoreUserFamilyInformation.class);
		familyInformation.setId(information.getId());
		familyInformation.setIsDeleted(0);
		coreUserService.getFamilyInformationService().saveOrUpdate(familyInformation);
		return  ApiResp.respOK("");
	}

	/**
	 * 修改头像
	 */
	@PostMapping("/replace/picture")
	@OperationLog(title = "用户管理", subject = "更改头像")
	public ApiResp<String> replacePicture(@Valid @RequestBody ReplacePictureDTO dto) {
		// Only the caller's own avatar can be changed; the user id comes from the token, not the
		// request.
		String id = TsTokenConfig.get().getId();
		CoreUser user = coreUserService.getById(id);
		if (ObjectUtil.isEmpty(user)) {
			throw new ApiException("用户不存在");
		}
		user.setAvatar(dto.getAvatar());
		// The database is updated first; the cached copy is changed only when a cache entry with
		// an id exists, so a missing entry is left missing.
		coreUserService.updateById(user);

		RedisUser users = coreUserService.getRedisDataService().getUser(id, false);
		if (ObjectUtil.isNotEmpty(users.getId())) {
			users.setAvatar(dto.getAvatar());
			coreUserService.getRedisDataService().saveUser(users);
		}
		return ApiResp.respOK("");
	}

	/**
	 * 左侧菜单
	 */
	@GetMapping("/menu/list")
	public ApiResp<List<GroupListVo>> menuList(String name) {
		TokenBean bean = TsTokenConfig.get();
		// Each group's menus are sorted in place by their sort value, ascending; groups without
		// menus are skipped.
		List<GroupListVo> voList = coreUserService.groupListVos(bean, name);
		voList.forEach(e -> {
			if (CollUtil.isNotEmpty(e.getGroupMenuVos())) {
				CollUtil.sort(e.getGroupMenuVos(), Comparator.comparing(GroupMenuVo::getSort));
			}
		});
		return ApiResp.respOK(voList);
	}

	/**
	 * 列表公告
	 */
	@GetMapping("/notice/list")
	public ApiResp<List<CoreNotice>> noticeList(NoticeListDTO dto) {
		// Paging and filtering happen inside noticeList; the page's total is passed on.
		Page<CoreNotice> page = coreNoticeService.noticeList(dto);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 公告已读
	 */
	@PostMapping("/notice/read")
	@OperationLog(title = "公告管理", subject = "读取公告")
	public ApiResp<String> noticeRead(@Valid @RequestBody IdDTO dto) {
		// The read flag is set on the notice row itself; an unknown id is rejected.
		CoreNotice byId = coreNoticeService.getById(dto.getId());
		if (byId == null) {
			throw new ApiException("编号不正确");
		}
		byId.setIsRead(1);
		coreNoticeService.updateById(byId);
		return ApiResp.respOK("");
	}

	/**
	 * 我负责的班级
	 */
	@GetMapping("/responsible/class")
	public ApiResp<ResponsibleCassVo> responsibleClass() {
		// Delegates to managerClass on the organ leader service.
		return ApiResp.respOK(coreUserService.getCoreOrganLeaderService().managerClass());
	}

	/**
	 * 我负责的班级学生
	 */
	@GetMapping("/responsible")
	public ApiResp<List<TeacherClassVo>> responsible() {
		List<TeacherClassVo> voList = new ArrayList<>();
		// "class_fdy" selects the leader rows that link the caller to their students.
		List<RedisUser> redisUsers = getRedisUsers("class_fdy");
		if (CollUtil.isEmpty(redisUsers)) {
			return ApiResp.respOK(voList);
		}
		// classMap gives one cached user per class name, used only to find the class number; when
		// several users share a class, one entry wins.
		Map<Object, RedisUser> classMap = CollUtil.fieldValueMap(redisUsers, "className");
		// Only users with enumType "1" and a class name are counted, so a class with two such
		// users and one of another type reports classCount "2".
		Map<String, List<RedisUser>> map = redisUsers.stream()
				.filter(e -> StrUtil.equals(e.getEnumType(), "1") && StrUtil.isNotEmpty(e.getClassName()))
				.collect(Collectors.groupingBy(RedisUser::getClassName));
		for (Map.Entry<String, List<RedisUser>> entry : map.entrySet()) {
			TeacherClassVo classVo = new TeacherClassVo();
			RedisUser user = classMap.get(entry.getKey());
			if (ObjectUtil.isNotEmpty(user)) {
				// The row id is a fresh random UUID on every call, not a stored key.
				classVo.setId(IdUtil.simpleUUID());
				classVo.setClassNo(user.getClassNo());
				// The class number is resolved to the CoreModeOrgan id; when no live organ
				// matches, classId stays unset.
				CoreModeOrgan one = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
						.eq(DaoBase::getIsDeleted, 0).eq(CoreModeOrgan::getNo, user.getClassNo()));
				if (ObjectUtil.isNotEmpty(one)) {
					classVo.setClassId(one.getId());
				}
			}
			classVo.setClassName(entry.getKey());
			classVo.setClassCount(String.valueOf(entry.getValue().size()));
			voList.add(classVo);
		}
		// Classes are sorted by name.
		voList.sort(Comparator.comparing(TeacherClassVo::getClassName));
		return ApiResp.respOK(voList, voList.size());
	}

	public List<RedisUser> getRedisUsers(String jobId) {
		// Collects the target ids of the caller's live leader rows for the given job; duplicates
		// are removed before the cache lookup.
		List<CoreUserLeader> userLeaderList = coreUserService.getCoreUserLeaderService()
				.list(new LambdaQueryWrapper<CoreUserLeader>().eq(CoreUserLeader::getUserId, TsTokenConfig.get().getId())
						.eq(DaoBase::getIsDeleted, 0).eq(CoreUserLeader::getJobId, jobId));
		if (CollUtil.isEmpty(userLeaderList)) {
			// An empty list, never null, so callers can test isEmpty directly.
			return new ArrayList<>();
		}
		List<String> list = userLeaderList.stream().map(CoreUserLeader::getTargetId).distinct()
				.collect(Collectors.toList());
		return coreUserService.getRedisDataService().getUser(list);
	}

	/**
	 * 本科生学生列表
	 */
	@GetMapping("/undergraduate")
	public ApiResp<List<RedisUser>> undergraduate(ResponsibilityDTO req) {
		List<RedisUser> redisUsers = getRedisUsers("class_fdy");
		// Records are copied into CoreUserInfoVo so handleEnumType can replace status codes with
		// names, then copied back into RedisUser for the response.
		Page<RedisUser> page = undergraduate(redisUsers, req);
		return ApiResp.respOK(BeanUtil
				.copyToList(handleEnumType(BeanUtil.copyToList(page.getRecords(), CoreUserInfoVo.class)), RedisUser.class),
				page.getTotal());
	}

	public Page<RedisUser> undergraduate(List<RedisUser> redisUsers, ResponsibilityDTO req) {
		// An empty input gives an empty Page rather than running the filter.
		if (redisUsers.isEmpty()) {
			return new Page<>();
		}
		redisUsers = redisUsers.stream().filter(e -> {
			// Only users with enumType "1" are kept.
			if (!StrUtil.equals(e.getEnumType(), "1")) {
				return false;
			}
			boolean organ = true;
			// Each organ filter that is set overwrites the previous result, so the most specific
			// one given decides: with both departmentNo and classNo set, only classNo is compared.
			if (StrUtil.isNotEmpty(req.getDepartmentNo())) {
				organ = StrUtil.equals(e.getDepartmentNo(), req.getDepartmentNo());
			}
			if (StrUtil.isNotEmpty(req.getMajorNo())) {
				organ = StrUtil.equals(e.getMajorNo(), req.getMajorNo());
			}
			if (StrUtil.isNotEmpty(req.getClassNo())) {
				organ = StrUtil.equals(e.getClassNo(), req.getClassNo());
			}
			boolean keyword = true;
			// The keyword matches a substring of either the name or the number.
			if (StrUtil.isNotEmpty(req.getKeyword())) {
				keyword = StrUtil.contains(e.getName(), req.getKeyword())
						|| StrUtil.contains(e.getNo(), req.getKeyword());
			}
			boolean type = true;
			if (req.getType() != null) {
				// Type 1 selects "本科生"; any other non-null type selects "研究生"; a null type keeps
				// both.
				String typeName = req.getType() == 1 ? "本科生" : "研究生";
				type = StrUtil.equals(e.getTypeName(), typeName);
			}
			return type && organ && keyword;
		}).sorted(Comparator.comparing(RedisUser::getId).reversed()).collect(Collectors.toList());
		Page<RedisUser> page = new Page<>();
		// The total is the filtered count before slicing; PageUtil then cuts out the requested
		// page.
		page.setTotal(redisUsers.size());
		page.setRecords(new PageUtil<RedisUser>().startPage(redisUsers, req.getPageNum(), req.getPageSize()));
		return page;
	}

	/**
	 * 获取本科生学院专业班级
	 */
	@GetMapping("/undergraduate/organ")
	public ApiResp<Map<String, List<OrganNameVo>>> undergraduateOrgan(ResponsibilityDTO dto) {
		String loginUserId = TsTokenConfig.get().getId();
		List<OrganNameVo> collegeList = new ArrayList<>();
		List<OrganNameVo> majorList = new ArrayList<>();
		List<OrganNameVo> classList = new ArrayList<>();
		Map<String, List<OrganNameVo>> map = new HashMap<>(3);
		// A page size of 999999999 makes one page hold every student, so the organ lists cover
		// them all.
		dto.setPageSize(999999999L);
		List<RedisUser> list;
		// The "xshx" organ type builds the list from coreUserService.undergraduateList, using the
		// caller's job id and ops flag; any other type clears the keyword and reuses the
		// undergraduate endpoint.
		if (StrUtil.equals(dto.getOrganType(), "xshx")) {
			String jobId = coreUserService.getJobId();
			boolean flag = coreUserService.isUserOps(loginUserId, true);
			list = coreUserService.undergraduateList(dto, jobId, flag);
		} else {
			dto.setKeyword("");
			list = this.undergraduate(dto).getData();
		}
		if (CollUtil.isEmpty(list)) {
			return ApiResp.respOK(map);
		}
		// Every student adds one college, one major and one class entry; these are de-duplicated
		// below.
		for (RedisUser vo : list) {
			collegeList.add(setOrgan(vo, 1));
			majorList.add(setOrgan(vo, 2));
			classList.add(setOrgan(vo, 3));
		}
		// Entries with an empty number are dropped and duplicates removed, which relies on
		// OrganNameVo equality; the map keys are the request parameter names used for filtering.
		map.put("departmentNo",
				CollUtil.distinct(CollUtil.filter(collegeList, e -> StrUtil.isNotEmpty(e.getNo()))));
		map.put("majorNo",
				CollUtil.distinct(CollUtil.filter(majorList, e -> StrUtil.isNotEmpty(e.getNo()))));
		map.put("classNo",
				CollUtil.distinct(CollUtil.filter(classList, e -> StrUtil.isNotEmpty(e.getNo()))));
		return ApiResp.respOK(map);
	}

	/**
	 * 可变更的班级列表
	 */
	@GetMapping("/change/organ")
	public ApiResp<List<ChangeOrganVo>> changeOrgan(PageDTO dto) {
		// Only level 3 organs whose major and college rows are also live are listed; the cmo,
		// major and college aliases must match the changeOrgan mapper query.
		QueryWrapper<ChangeOrganVo> wrapper = new TQueryWrapper<ChangeOrganVo>().eq("cmo.is_deleted", 0)
				.eq("major.is_deleted", 0).eq("college.is_deleted", 0).eq("cmo.level", 3);
		dto.likeColumns(wrapper, "cmo.name");
		Page<ChangeOrganVo> page = coreUserService.getCoreUserChangeService().getBaseMapper()
				.changeOrgan(dto.pageObj(), wrapper);
		return ApiResp.respOK(page.getRecords(), page.getTotal());
	}

	/**
	 * 变更学生列表
	 */
	@GetMapping("/change/list")
	public ApiResp<List<CoreUserChange>> changeList(ChangeListDTO dto) {
		TokenBean bean = TsTokenConfig.get();
		// The cached user supplies the teacher number used to match change rows.
		RedisUser user = coreUserService.getRedisDataService().getUser(bean.getId(), false);
		if (ObjectUtil.isEmpty(user)) {
			throw new ApiException("无法获取用户信息");
		}
		// A row is listed when the caller is its teacher (by number) or its submitter; the status
		// filter applies only when a status is given.
		LambdaQueryWrapper<CoreUserChange> wrapper = new TLambdaQueryWrapper<CoreUserChange>()
				.eqNotEmpty(CoreUserChange::getStatus, dto.getStatus())
				.and(e -> e.eq(CoreUserChange::getTeacherNo, user.getNo()).or()
						.eq(CoreUserChange::getUserId, bean.getId()))
				.eq(DaoBase::getIsDeleted, 0).orderByDesc(DaoBase::getId);
		// The total is counted before the limit is added, because last() also applies to the list
		// query that follows.
		long total = coreUserService.getCoreUserChangeService().count(wrapper);
		// The offset is (pageNum - 1) * pageSize, so pageNum 3 with pageSize 10 gives "limit
		// 20,10".
		wrapper.last("limit " + (dto.getPageNum() - 1) * dto.getPageSize() + "," + dto.getPageSize());
		List<CoreUserChange> list = coreUserService.getCoreUserChangeService().list(wrapper);
		return ApiResp.respOK(list, total);
	}

	/**
	 * 变更学生列表总计
	 */
	@GetMapping("/change/list/count")
	public ApiResp<Map<String, Long>> changeListCount(ChangeListDTO dto) {
		// With pageNum 1, a page size of one million makes the list below hold every matching row
		// to count.
		dto.setPageSize(1000000L);
		ApiResp<List<CoreUserChange>> apiResp = this.changeList(dto);
		List<CoreUserChange> list = apiResp.getData();
		Map<String, Long> map = new HashMap<>(4);
		// count is the full total; ysh, dsh and yjj count statuses 1, 0 and 2. A status filter in
		// the request narrows all of them, so the other counts then come out zero.
		map.put("count", apiResp.getRecordsTotal());
		map.put("ysh", list.stream().filter(e -> e.getStatus() == 1).count());
		map.put("dsh", list.stream().filter(e -> e.getStatus() == 0).count());
		map.put("yjj", list.stream().filter(e -> e.getStatus() == 2).count());
		return ApiResp.respOK(map);
	}

	/**
	 * 变更学生审核
	 */
	@PostMapping("/change/audit")
	@OperationLog(title = "信息变更",subject = "信息审核")
	public ApiResp<String> changeAudit(@Valid @RequestBody ChangeAuditDTO dto) {
		// Audit rules live in changeAudit on the change service.
		coreUserService.getCoreUserChangeService().changeAudit(dto);
		return ApiResp.respOK("");
	}

	// 提交变更
	@PostMapping("/submit/change")
	@OperationLog(title = "信息变更",subject = "信息变更")
	public ApiResp<String> submitChange(@Valid @RequestBody SubmitChangeDTO dto) {
		// Validation and saving happen in submitChange on the change service.
		coreUserService.getCoreUserChangeService().submitChange(dto);
		return ApiResp.respOK("");
	}

	// 变更详情
	@GetMapping("/user/change/details")
	public ApiResp<UserChangeVo> userChange(@Valid IdDTO dto) {
		CoreUserChange change = coreUserService.getCoreUserChangeService().getById(dto.getId());
		if (ObjectUtil.isEmpty(change)) {
			throw new ApiException("编号有误");
		}
		UserChangeVo userChangeVo = BeanUtil.copyProperties(change, UserChangeVo.class);
		// Number, college, name and avatar come from the submitter's cached record; when the cache
		// has no entry these fields are left as copied from the change row.
		RedisUser user = coreUserService.getRedisDataService().getUser(userChangeVo.getUserId(), false);
		if (ObjectUtil.isNotEmpty(user.getId())) {
			userChangeVo.setNo(user.getNo());
			userChangeVo.setCollegeName(user.getDepartmentName());
			userChangeVo.setName(user.getName());
			if (StrUtil.isNotEmpty(user.getAvatar())) {
				// buildPath turns the stored avatar value into the full path returned to the
				// client.
				userChangeVo.setAvatar(coreUserService.getGlobalConfig().buildPath(user.getAvatar()));
			}
		}
		return ApiResp.respOK(userChangeVo);
	}

	/**
	 * 本科生导出excel
	 */
	@GetMapping("/undergraduate/export")
	public ApiResp<String> undergraduateExport(@Valid ResponsibilityDTO dto) {
		// A page size of 100,000,000 pulls all of the caller's filtered students; the export calls
		// the endpoint, so status codes are already names.
		dto.setPageSize(100000000L);
		List<RedisUser> list = this.undergraduate(dto).getData();
		if (CollUtil.isEmpty(list)) {
			throw new ApiException("暂无数据,无法导出");
		}
		List<TeacherStudentsVo> studentsVos = new ArrayList<>();
		for (RedisUser user : list) {
			TeacherStudentsVo vo = BeanUtil.copyProperties(user, TeacherStudentsVo.class);
			studentsVos.add(vo);
		}
		// Type 1 gives the title "本科生数据", any other non-null type "研究生数据", and a null type keeps
		// both words.
		String title = "本科生/研究生数据";
		if (dto.getType() != null) {
			if (dto.getType() == 1) {
				title = title.replace("/研究生", "");
			} else {
				title = title.replace("本科生/", "");
			}
		}
		return ApiResp.respOK(ExcelUtils.exportList(studentsVos, TeacherStudentsVo.class, title, "", title + ".xls"));
	}

	/**
	 * excel模板导出
	 */
	@GetMapping("/excel/export/template")
	public ApiResp<String> excelExport() throws IOException {
		// 获取部门数据
		OrganListDTO dto = new OrganListDTO();
		// Level 3 organs are fetched in one large page; when none come back, no file is produced
		// and the list's string form is returned.
		dto.setPageSize(99999999L);
		dto.setLevel("3");
		List<OrganListVo> data = baseApiService.organList(dto).getRecords();
		if (!data.isEmpty()) {
			FileUploadPath random = FileUploadPath.file("变更学生信息.xlsx");
			// The classpath template is copied to a temp file first, because a resource inside a
			// packaged jar cannot be opened as a File; ExcelUtils then writes the filled copy to a
			// new upload path whose HTTP path is returned.
			ClassPathResource cpr = new ClassPathResource("/static/excel/userChange.xlsx");
			InputStream inputStream = cpr.getInputStream();
			File tempFile = File.createTempFile("tempxlsx", ".xlsx");
			File file = FileUtil.writeFromStream(inputStream, tempFile);
			ExcelUtils.writeExcelFile(new File(file.getAbsolutePath()), random.getAbsolutePath(), data);
			return ApiResp.respOK(random.getHttpPath());
		}
		return ApiResp.respOK(data.toString());
	}

	@GetMapping("/student/adjustment/list")
	public ApiResp<List<RedisUser>> studentAdjustment(ResponsibilityDTO dto) {
		// enumType 1 is excluded and soft-deleted users are skipped; the exists clause is added to
		// the SQL as written.
		QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
				.eqNotEmpty("cus.department_no", dto.getDepartmentNo())
				.eqNotEmpty("cus.major_no", dto.getMajorNo())
				.eqNotEmpty("cus.class_no", dto.getClassNo())
				.eqNotEmpty("cu.enum_type", dto.getEnumType())
				.apply("exists(select 1 from core_user_type where is_deleted=0 and flag=2)")
				.ne("cu.enum_type", 1)
				.eq("cu.is_deleted", 0);
		//查询条件不是为空的情况
		if (CharSequenceUtil.isNotEmpty(dto.getId())){
			wrapper.gt("cu.id",dto.getId());
		}
		// MyBatis-Plus always puts last() at the end of the SQL, so the like conditions added
		// after it still come before the limit.
		wrapper.last("limit " + dto.getPageSize());
		dto.likeColumns(wrapper, "cu.no", "cu.name");
		List<RedisUser> userList = coreUserService.getBaseMapper().studentAdjustmentList(wrapper);
		return ApiResp.respOK(userList);
	}

	@PostMapping("/reduced/state")
	@OperationLog(title = "信息变更",subject = "还原在读")
	public ApiResp<String> reducedState(@RequestBody ReducedStateDTO dto) {
		// All restoring logic lives in reducedState.
		coreUserService.reducedState(dto);
		return ApiResp.respOK("");
	}

	@GetMapping("/student/adjustment/list/count")
	public ApiResp<Long> adjustmentCount(ResponsibilityDTO dto) {
		// Same filters as the adjustment list but without the cursor and the limit, so this is the
		// total across all pages; keep both filter sets in step.
		QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
				.eqNotEmpty("cus.department_no", dto.getDepartmentNo())
				.eqNotEmpty("cus.major_no", dto.getMajorNo())
				.eqNotEmpty("cus.class_no", dto.getClassNo())
				.eqNotEmpty("cu.enum_type", dto.getEnumType())
				.apply("exists(select 1 from core_user_type where is_deleted=0 and flag=2)")
				.ne("cu.enum_type", 1)
				.eq("cu.is_deleted", 0);
		dto.likeColumns(wrapper, "cu.no", "cu.name");
		return ApiResp.respOK(coreUserService.getBaseMapper().studentAdjustmentListCount(wrapper));
	}

	/**
	 * 省份列表
	 */
	@GetMapping("/province/list")
	public ApiResp<List<CoreAreaProvince>> provinceList() {
		// Provinces are ordered by their pinyin column.
		QueryWrapper<CoreAreaProvince> wrapper = new QueryWrapper<>();
		wrapper.eq("is_deleted", 0);
		wrapper.orderByAsc("pinyin");
		List<CoreAreaProvince> list = coreAreaProvinceService.list(wrapper);
		return ApiResp.respOK(list);
	}

	/**
	 * 城市列表
	 */
	@GetMapping("/city/list")
	public ApiResp<List<CoreAreaCity>> cityList(IdDTO dto) {
		// Without a parent id every live city is returned.
		QueryWrapper<CoreAreaCity> wrapper = new TQueryWrapper<CoreAreaCity>().eqNotEmpty("parent", dto.getId());
		wrapper.eq("is_deleted", 0);
		wrapper.orderByAsc("pinyin");
		List<CoreAreaCity> list = coreUserCityService.list(wrapper);
		return ApiResp.respOK(list);
	}

	/**
	 * 城区列表
	 */
	@GetMapping("/area/list")
	public ApiResp<List<CoreAreaDistrict>> areaList(IdDTO dto) {
		QueryWrapper<CoreAreaDistrict> wrapper = new TQueryWrapper<CoreAreaDistrict>().eqNotEmpty("parent", dto.getId());
		wrapper.eq("is_deleted", 0);
		// Ordering by the GBK conversion of name sorts Chinese district names by their GBK
		// encoding instead of the column's own collation; last() is used because orderBy cannot
		// carry the CONVERT expression.
		wrapper.last("ORDER BY CONVERT(name USING GBK)");
		List<CoreAreaDistrict> list = coreUserAreaService.list(wrapper);
		return ApiResp.respOK(list);
	}

	/**
	 * 学生画像导出
	 */
	@GetMapping("/xshx/list/export")
	public ApiResp<String> xshxListExport(ResponsibilityDTO req) {
		// This GET handler calls the POST list handler directly with the query-bound DTO, using a
		// huge page size to take every row; status codes are already names.
		req.setPageSize(99999999L);
		List<CoreUserInfoVo> data = xshxList(req).getData();
		List<TeacherStudentsVo> voList = BeanUtil.copyToList(data, TeacherStudentsVo.class);
		String title = "学生画像数据";
		return ApiResp.respOK(ExcelUtils.exportList(voList, TeacherStudentsVo.class, title, "", title + ".xls"));
	}

	/**
	 * 学生画像列表
	 */
	@PostMapping("/xshx/list")
	public ApiResp<List<CoreUserInfoVo>> xshxList(@RequestBody ResponsibilityDTO req) {
		// The field search runs only when both a keyword and a table list are given; otherwise the
		// table list is emptied and no user ids are collected.
		if (req.getTable() == null || StrUtil.isEmpty(req.getKeyword())) {
			req.setTable(new ArrayList<>());
		}
		// 关键字拼入SQL前转义引号和反斜杠
		String keyword = StrUtil.replace(StrUtil.replace(req.getKeyword(), "\\", "\\\\"), "'", "''");
		List<String> userIds = new ArrayList<>();
		// Each selected field of each group adds one SELECT returning the user ids whose value
		// contains the keyword; an id can appear more than once.
		for (XshxFieldDTO xshxFieldDTO : req.getTable()) {
			if (CollUtil.isEmpty(xshxFieldDTO.getField())) {
				continue;
			}
			// The group name is mapped to a table name, and below each field to a column, through
			// coreUserService.
			String tableName = coreUserService.classNameByTable(xshxFieldDTO.getGroupTable());
			for (String field : xshxFieldDTO.getField()) {
				String format = "";
				// userName and userNo are not columns of the group table, so they are matched on
				// core_user joined by user_id.
				if (StrUtil.equals(field, "userName")) {
					format = StrUtil.format(
							"select user_id from {} a left join core_user cu on cu.id=a.user_id and cu.is_deleted=0  where a.is_deleted=0 and cu.name like '%{}%'",
							tableName, keyword);
				} else if (StrUtil.equals(field, "userNo")) {
					format = StrUtil.format(
							"select user_id from {} a left join core_user cu on cu.id=a.user_id and cu.is_deleted=0 where a.is_deleted=0 and cu.no like '%{}%'",
							tableName, keyword);
				} else {
					String fieldName = coreUserService.classNameByField(xshxFieldDTO.getGroupTable(), field);
					format = StrUtil.format("select user_id from {} where is_deleted=0 and {} like '%{}%'", tableName, fieldName,
							keyword);
				}
				userIds.addAll(coreUserService.getBaseMapper().getUserIdList(format));
			}
		}
		// The collected ids go to coreUserService.xshxList together with the other filters.
		req.setUserIds(userIds);
		Page<CoreUserInfoVo> page = coreUserService.xshxList(req);
		return ApiResp.respOK(handleEnumType(page.getRecords()), page.getTotal());
	}

	/**
	 * 获取枚举类配置
	 */
	@GetMapping("/enum/list")
	public ApiResp<List<CoreConfigEnum>> enumList(EnumTypeDTO dto) {
		// The type filter applies only when given; rows are ordered by remark, descending.
		QueryWrapper<CoreConfigEnum> wrapper = new TQueryWrapper<CoreConfigEnum>().eqNotEmpty("type", dto.getType());
		wrapper.eq("is_deleted", 0);
		wrapper.orderByDesc("remark");
		dto.likeColumns(wrapper, "name", "remark");
		Page<CoreConfigEnum> coreConfigEnumPage = coreConfigEnumMapper.selectPage(dto.pageObj(), wrapper);
		return ApiResp.respOK(coreConfigEnumPage.getRecords(), coreConfigEnumPage.getTotal());
	}

	/**
	 * 编辑枚举配置
	 */
	@PostMapping("/enum/edit")
	@OperationLog(subject = "编辑枚举",title = "枚举配置")
	public ApiResp<String> enumEdit(@Valid @RequestBody EnumListDTO dto) {
		CoreConfigEnum coreConfigEnum = BeanUtil.copyProperties(dto, CoreConfigEnum.class);
		// updateById writes the DTO copy onto the row with the DTO's id.
		coreConfigEnumMapper.updateById(coreConfigEnum);
		return ApiResp.respOK("");
	}


	/**
	 * 新增枚举配置
	 */
	@PostMapping("/enum/insert")
	@OperationLog(subject = "新增枚举",title = "枚举配置")
	public ApiResp<String> enumInsert(@Valid @RequestBody EnumListDTO dto) {
		CoreConfigEnum coreConfigEnum = BeanUtil.copyProperties(dto, CoreConfigEnum.class);
		coreConfigEnumMapper.insert(coreConfigEnum);
		return ApiResp.respOK("");
	}

	@PostMapping("/enum/del")
	@OperationLog(subject = "删除枚举",title = "枚举配置")
	public ApiResp<String> enumDel(@Valid @RequestBody IdDTO dto) {
		// Soft delete: the row is kept and is_deleted set to 1; the null entity means only this
		// set clause is written.
		UpdateWrapper<CoreConfigEnum> wrapper = new UpdateWrapper<CoreConfigEnum>().eq("id", dto.getId())
				.set("is_deleted", 1);
		coreConfigEnumMapper.update(null, wrapper);
		return ApiResp.respOK("");
	}

	@PostMapping("/user/work")
	public ApiResp<String> wordEdit(@Valid @RequestBody CoreUserWork coreUserWork) {
		TokenBean bean = TsTokenConfig.get();
		// The work record is keyed on the caller's user id; a first call creates it, with the user
		// number taken from the token's extra value.
		CoreUserWork userWork = coreUserWorkMapper
				.selectOne(new LambdaQueryWrapper<CoreUserWork>().eq(CoreUserWork::getUserId, bean.getId()));
		if (userWork == null) {
			userWork = new CoreUserWork();
			userWork.setUserId(bean.getId());
			userWork.setUserNo(bean.getExtra());
			userWork.setIsDeleted(0);
		}
		// Only address, phone and introduction are taken from the body; the body's other fields
		// are ignored.
		userWork.setWorkAddress(coreUserWork.getWorkAddress());
		userWork.setWorkPhone(coreUserWork.getWorkPhone());
		userWork.setIntroduce(coreUserWork.getIntroduce());
		// Insert or update is chosen by whether the record already has an id.
		if (StrUtil.isEmpty(userWork.getId())) {
			coreUserWorkMapper.insert(userWork);
		} else {
			coreUserWorkMapper.updateById(userWork);
		}
		return ApiResp.respOK("");
	}

	@GetMapping("/user/work")
	public ApiResp<CoreUserWork> wordEdit() {
		// When the caller has no live work record, the data is null.
		CoreUserWork work = coreUserWorkMapper
				.selectOne(new LambdaQueryWrapper<CoreUserWork>().eq(DaoBase::getIsDeleted, 0)
						.eq(CoreUserWork::getUserId, TsTokenConfig.get().getId()));
		return ApiResp.respOK(work);
	}

	/**
	 * 获取枚举类型
	 */
	@GetMapping("/enum/type/list")
	public ApiResp<List<CoreConfigEnum>> enumTypeList() {
		// Grouping by type returns one row per enum type, newest first by create_time.
		QueryWrapper<CoreConfigEnum> wrapper = new QueryWrapper<>();
		wrapper.eq("is_deleted", 0);
		wrapper.groupBy("type");
		wrapper.orderByDesc("create_time");
		List<CoreConfigEnum> coreConfigEnums = coreConfigEnumMapper.selectList(wrapper);
		return ApiResp.respOK(coreConfigEnums);
	}

	public OrganNameVo setOrgan(RedisUser redisUser, int level) {
		OrganNameVo vo = new OrganNameVo();
		// Level 1 is the college, 2 the major and 3 the class; any other level yields a vo with
		// only type set.
		if (level == 1) {
			vo.setName(redisUser.getDepartmentName());
			vo.setNo(redisUser.getDepartmentNo());
		}
		if (level == 2) {
			// The parent number is a prefix of the number: a major's parent is its first 3
			// characters, a class's its first 6, so class "20210301" gets parent "202103".
			// StrUtil.sub clamps shorter strings.
			vo.setParentNo(StrUtil.sub(redisUser.getMajorNo(), 0, 3));
			vo.setName(redisUser.getMajorName());
			vo.setNo(redisUser.getMajorNo());
		}
		if (level == 3) {
			vo.setParentNo(StrUtil.sub(redisUser.getClassNo(), 0, 6));
			vo.setName(redisUser.getClassName());
			vo.setNo(redisUser.getClassNo());
		}
		// Every entry is marked type "1".
		vo.setType("1");
		return vo;
	}

	public List<CoreUserInfoVo> handleEnumType(List<CoreUserInfoVo> records) {
		// Builds a lookup from each live stu_status enum's ext value to the enum, to translate
		// status codes.
		Map<Object, CoreConfigEnum> enumMap = CollUtil.fieldValueMap(coreConfigEnumMapper
				.selectList(new LambdaQueryWrapper<CoreConfigEnum>().eq(DaoBase::getIsDeleted, 0)
						.eq(CoreConfigEnum::getType, "stu_status")), "ext");
		// The list is changed in place and returned; a code with no matching enum is left as is,
		// so with ext "2" mapped to a name, a record with enumType "2" gets that name.
		records.forEach(e -> {
			CoreConfigEnum anEnum = enumMap.get(e.getEnumType());
			if (anEnum == null) {
				return;
			}
			e.setEnumType(anEnum.getName());
		});
		return records;
	}

	@GetMapping("/enum/filter")
	public ApiResp<ArrayList<HashMap<Object, Object>>> enumFilter() {
		// A fixed map of four status codes (1, 2, 16 and 5) to their labels, sent as a one-element
		// list.
		HashMap<Object, Object> map = MapUtil.newHashMap();
		map.put("1", "在读");
		map.put("2", "休学");
		map.put("16", "延长学制");
		map.put("5", "复学");
		return ApiResp.respOK(CollUtil.newArrayList(map));
	}
	
	@PostMapping("/export/test")
	public ApiResp<String> exportTest(@RequestBody IdDTO dto){
		// Returns whatever exportAnswer produces for the given id.
		return ApiResp.respOK(coreUserService.exportAnswer(dto.getId()));
	}
	
	@PostMapping("/export/excel")
	public ApiResp<String> enumFilter(@RequestBody ExportDTO json) {
		// Returns whatever ExportService.export produces for the posted request.
		String export = exportService.export(json);
		return ApiResp.respOK(export);
	}

}
