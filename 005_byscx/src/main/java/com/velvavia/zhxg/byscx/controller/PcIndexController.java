/*
 * Serves the /pc/index HTTP endpoints a PC client uses to browse lookup data (schools, organs,
 * grades, tags, enums, jobs) and to view, search and edit student records. Most read handlers pass
 * a DTO to an injected service or mapper and wrap the page's records and total in ApiResp. Profile
 * views load a cached RedisUser and pick a job id; a type "2" user viewing their own record gets
 * the "owner" job. Edit handlers find the user's existing row, copy its id onto a fresh object
 * built from the DTO, and call saveOrUpdate, so one call either updates or inserts. The caller's
 * id always comes from TsTokenConfig.
 */
package com.velvavia.zhxg.byscx.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.mapper.CoreConfigSystemMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreConfigSystem;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.byscx.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserInfoMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;
import com.velvavia.zhxg.pojos.dao.CoreModeTag;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamicOperation;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserinfoJob;
import com.velvavia.zhxg.pojos.dto.manager.user.CommunicationEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.EnrolInformationEditDTO;
import com.velvavia.zhxg.byscx.pojos.dto.EnumTypePageDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDTO;
import com.velvavia.zhxg.byscx.pojos.dto.ResponsibilityDTO;
import com.velvavia.zhxg.pojos.dto.dynamic.UserDynamicEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserFamilyInfoEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserInfoEditDTO;
import com.velvavia.zhxg.pojos.dto.userinfofield.UserInfoFieldDTO;
import com.velvavia.zhxg.pojos.dto.xshx.UserXshxInfoDTO;
import com.velvavia.zhxg.byscx.pojos.dto.xshx.XshxFieldDTO;
import com.velvavia.zhxg.byscx.pojos.vo.CoreUserInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.user.DynamicVo;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;
import com.velvavia.zhxg.byscx.services.CoreModeGradeService;
import com.velvavia.zhxg.byscx.services.CoreModeOrganSchoolService;
import com.velvavia.zhxg.byscx.services.CoreModeOrganService;
import com.velvavia.zhxg.byscx.services.CoreModeTagService;
import com.velvavia.zhxg.byscx.services.CoreUserDynamicOperationService;
import com.velvavia.zhxg.byscx.services.CoreUserInfoService;
import com.velvavia.zhxg.byscx.services.CoreUserLeaderService;
import com.velvavia.zhxg.byscx.services.CoreUserService;
import com.velvavia.zhxg.byscx.services.CoreUserStatusDataService;
import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.extension.pojos.api.grade.GradeListDTO;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pc/index")
public class PcIndexController {

    /**
     * Injected collaborators; none of them holds per-request state, so every handler works only
     * through its DTO and the token context.
     */
    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;
    @Resource
    RedisDataService redisDataService;
    @Resource
    CoreUserLeaderService coreUserLeaderService;
    @Resource
    UserInfoDealService userInfoDealService;
    @Resource
    CoreUserInfoService coreUserInfoService;
    @Resource
    CoreModeOrganSchoolService coreModeOrganSchoolService;
    @Resource
    CoreModeOrganService coreModeOrganService;
    @Resource
    CoreModeGradeService coreModeGradeService;
    @Resource
    CoreModeTagService coreModeTagService;
    @Resource
    CoreUserStatusDataService coreUserStatusDataService;
    @Resource
    CoreUserDynamicOperationService coreUserDynamicOperationService;
    @Resource
    CoreConfigSystemMapper coreConfigSystemMapper;

    /**
     * 根据id 获取用户相关信息
     *
     * @param dto ID
     * @return 用户相关信息
     */
    @GetMapping("/userinfo/table")
    public ApiResp<JSONObject> tableByList(UserInfoFieldDTO dto) {
        // The second argument is passed as true to the cache lookup. Validation throws if the
        // cached user has no id, and no job lookup is done in that case.
        RedisUser user = redisDataService.getUser(dto.getUserId(), true);
        Validator.validateNotEmpty(user.getId(), "无法获取用户缓存信息");
        String jobId;
        // A type "2" user with no target userId is viewing their own record, so the fixed "owner"
        // job decides which fields are shown. In every other case the job comes from the service.
        if (StrUtil.equals(user.getType(), "2") && StrUtil.isEmpty(dto.getUserId())) {
            jobId = "owner";
        } else {
            jobId = coreUserService.getJobId();
        }
        JSONObject result = new JSONObject();
        // With no job there is nothing to show, so an empty JSON object is returned rather than an
        // error.
        if (StrUtil.isEmpty(jobId)) {
            return ApiResp.respOK(result);
        }
        // The field set is built from the requested group table, the resolved user and the job id
        // together.
        JSONObject entries = coreUserService.coreUserInfoField(dto.getGroupTable(), user, jobId);
        return ApiResp.respOK(entries);
    }

    /**
     * 获取 app_owner_text 配置的固定文字
     *
     * @param dto IdDTO
     * @return 文字信息
     */
    @GetMapping("/owner/text")
    public ApiResp<String> ownerText(IdDTO dto) {
        String userId = TsTokenConfig.get().getId();
        // The text is returned only when the requested id equals the caller's own token id. Any
        // other id, or a missing config row, yields an empty string.
        if (StrUtil.equals(userId, dto.getId())) {
            CoreConfigSystem appOwnerText = coreConfigSystemMapper.selectById("app_owner_text");
            if (ObjectUtil.isNotEmpty(appOwnerText)) {
                return ApiResp.respOK(appOwnerText.getConfigVal());
            }
        }
        return ApiResp.respOK("");
    }

    /**
     * 列表学校数据，带分页
     *
     * @param dto Page
     * @return 学校列表
     */
    @GetMapping("/school/list")
    public ApiResp<List<CoreModeOrganSchool>> schoolList(PageDTO dto) {
        // Soft-deleted schools are excluded, and the DTO then adds its own LIKE conditions on the
        // name column before paging.
        QueryWrapper<CoreModeOrganSchool> wrapper = new QueryWrapper<>();
        wrapper.eq("is_deleted", 0);
        dto.likeColumns(wrapper, "name");
        Page<CoreModeOrganSchool> page = coreModeOrganSchoolService.page(dto.pageObj(), wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 列表组织机构数据，带分页
     *
     * @param dto OrganDTO
     * @return 组织机构列表
     */
    @GetMapping("/organ/list")
    @TokenIgnore
    public ApiResp<List<OrganPageVo>> listOrgan(@Valid OrganDTO dto) {
        // Paging and filtering are done inside the organ service. Only its records and total are
        // forwarded.
        Page<OrganPageVo> page = coreModeOrganService.organPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 列表年级数据，带分页
     *
     * @param dto GradeListDTO
     * @return 年级列表
     */
    @GetMapping("/grade/list")
    @TokenIgnore
    public ApiResp<List<CoreModeGrade>> list(GradeListDTO dto) {
        // Marked @TokenIgnore like the organ list; the grade service builds the page from the DTO.
        Page<CoreModeGrade> page = coreModeGradeService.gradeList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 列表标签数据，带分页
     *
     * @param dto PageDTO
     * @return 结果信息响应
     */
    @GetMapping("/tag/list")
    public ApiResp<List<CoreModeTag>> list(PageDTO dto) {
        // Paging is delegated to the tag service, and the result is unwrapped into records plus
        // total.
        Page<CoreModeTag> page = coreModeTagService.tagPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 获取所有的枚举
     *
     * @param dto dto
     * @return ApiResp
     */
    @GetMapping("/enum/list")
    public ApiResp<List<CoreConfigEnum>> enumList(EnumTypePageDTO dto) {
        // The type condition goes through eqNotEmpty on the project wrapper, then soft-deleted
        // rows are dropped and results are ordered by remark, newest-sorting values first.
        QueryWrapper<CoreConfigEnum> wrapper = new TQueryWrapper<CoreConfigEnum>()
                .eqNotEmpty("type", dto.getType());
        wrapper.eq("is_deleted", 0);
        wrapper.orderByDesc("remark");
        // The DTO adds LIKE conditions over both name and remark, so one search term can match
        // either column.
        dto.likeColumns(wrapper, "name", "remark");
        Page<CoreConfigEnum> coreConfigEnumPage = coreConfigEnumMapper.selectPage(dto.pageObj(), wrapper);
        return ApiResp.respOK(coreConfigEnumPage.getRecords(), coreConfigEnumPage.getTotal());
    }

    /**
     * 获取动态列表
     *
     * @return ApiResp
     */
    @GetMapping("/dynamic/list")
    public ApiResp<List<DynamicVo>> dynamicVoList() {
        // Returns the service's dynamic list as is, with no paging or total.
        List<DynamicVo> dynamicSonList = coreUserService.getDynamicSonList();
        return ApiResp.respOK(dynamicSonList);
    }

    /**
     * 获取所有职务数据
     *
     * @return 职务数据
     */
    @GetMapping("/get/job")
    @TokenIgnore
    public ApiResp<List<JobInfoVo>> getJob() {
        // Duplicate jobs, judged by JobInfoVo equality, are removed before returning. The list is
        // not paged.
        return ApiResp.respOK(CollUtil.distinct(coreUserService.getJob()));
    }

    /**
     * 批量修改用户动态及相关信息
     *
     * @param dto dto
     * @return 结果信息响应
     */
    @PostMapping("/user/dynamic/edit")
    public ApiResp<String> userDynamicEdit(@RequestBody @Valid UserDynamicEditDTO dto) {
        // Status rows are read through a joined query whose aliases cu, cui and cuc must all be
        // non-deleted. Users lacking a matching row in any of those tables give no snapshot row.
        QueryWrapper<CoreUserInfo> statusWrapper = new QueryWrapper<>();
        statusWrapper.eq("cu.is_deleted", 0);
        statusWrapper.eq("cui.is_deleted", 0);
        statusWrapper.eq("cuc.is_deleted", 0);
        statusWrapper.in("cu.id", dto.getUserIds());
        List<XsxxzxUserStatusVo> list = coreUserInfoService.getBaseMapper().statusList(statusWrapper);
        // Each status row is copied into a CoreUserStatusData. The snapshot is written before any
        // change below, so it records the state the batch edit replaces.
        List<CoreUserStatusData> coreUserStatusData = BeanUtil.copyToList(list, CoreUserStatusData.class);
        // 修改前先保存当前状态的快照
        for (CoreUserStatusData coreUserStatusDatum : coreUserStatusData) {
            // A fresh snowflake id replaces any copied id, so saveBatch inserts new history rows
            // instead of colliding with existing keys.
            coreUserStatusDatum.setId(IdUtil.getSnowflakeNextIdStr());
        }
        coreUserStatusDataService.saveBatch(coreUserStatusData);

        // Each listed user gets the same four writes in order: dynamic id on CoreUser, difficulty
        // and religion fields on CoreUserInfo, school address on communication, then an operation
        // log row.
        for (String userId : dto.getUserIds()) {
            LambdaUpdateWrapper<CoreUser> wrapper = new LambdaUpdateWrapper<>();
            wrapper.eq(DaoBase::getIsDeleted, 0);
            wrapper.eq(DaoBase::getId, userId);
            wrapper.set(CoreUser::getDynamicId, dto.getDynamicId());
            coreUserService.update(wrapper);
            CoreUserInfo one = coreUserInfoService.getOne(new LambdaQueryWrapper<CoreUserInfo>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreUserInfo::getUserId, userId)
                    .last("limit 1"));
            // A user with no info row gets a new one keyed only by user id. saveOrUpdate then
            // inserts it because it has no id.
            if (ObjectUtil.isEmpty(one)) {
                one = new CoreUserInfo();
                one.setUserId(userId);
            }
            one.setXyDifficulty(dto.getXyDifficulty());
            one.setJjDifficulty(dto.getJjDifficulty());
            one.setXlDifficulty(dto.getXlDifficulty());
            one.setIsXwzs(dto.getIsXwzs());
            one.setReligion(dto.getReligion());
            coreUserInfoService.saveOrUpdate(one);

            CoreUserCommunication userCommunication = userInfoDealService.getCoreUserCommunicationService().getOne(new LambdaQueryWrapper<CoreUserCommunication>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreUserCommunication::getUserId, userId)
                    .last("limit 1"));
            // A missing communication row is saved first so it receives an id. The following
            // updateById needs that id to write the address.
            if (ObjectUtil.isEmpty(userCommunication)) {
                userCommunication = new CoreUserCommunication();
                userCommunication.setUserId(userId);
                userInfoDealService.getCoreUserCommunicationService().save(userCommunication);
            }
            userCommunication.setSchoolAddress(dto.getAddress());
            userInfoDealService.getCoreUserCommunicationService().updateById(userCommunication);

            // Records who made the change (the token's user) and which user was changed, one row
            // per target user.
            CoreUserDynamicOperation operation = new CoreUserDynamicOperation();
            operation.setUserId(TsTokenConfig.get().getId());
            operation.setTargetId(userId);
            coreUserDynamicOperationService.save(operation);
        }
        return ApiResp.respOK("");
    }

    /**
     * 处理固定的枚举类型
     *
     * @param records 数据记录表
     * @return 数据记录表
     */
    public List<CoreUserInfoVo> handleEnumType(List<CoreUserInfoVo> records) {
        // Builds a map from each stu_status enum's ext value to the enum. If two enums share an
        // ext value, only one survives in the map.
        Map<Object, CoreConfigEnum> enumMap = CollUtil.fieldValueMap(coreConfigEnumMapper.selectList(new LambdaQueryWrapper<CoreConfigEnum>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreConfigEnum::getType, "stu_status")), "ext");
        records.forEach(e -> {
            // The record's enumType code is swapped for the enum's display name, for example a
            // code matching an enum's ext becomes its name. Codes with no match are left
            // unchanged.
            CoreConfigEnum anEnum = enumMap.get(e.getEnumType());
            if (anEnum == null) {
                return;
            }
            e.setEnumType(anEnum.getName());
        });
        return records;
    }

    /**
     * 获取固定的学籍状态筛选项
     *
     * @return ApiResp
     */
    @GetMapping("/enum/filter")
    public ApiResp<ArrayList<HashMap<Object, Object>>> enumFilter() {
        // A HashMap does not keep insertion order, so clients see the code-to-label pairs in hash
        // order. The map is returned as the only element of a one-item list.
        HashMap<Object, Object> map = MapUtil.newHashMap();
        map.put("9", "肄业");
        map.put("10", "转学（转出）");
        map.put("11", "死亡");
        map.put("12", "保留入学资格");
        map.put("13", "公派出国");
        map.put("14", "开除");
        map.put("15", "下落不明");
        map.put("17", "延长到期");
        map.put("98", "放弃入学资格");
        map.put("99", "其他");
        map.put("3", "退学");
        map.put("38", "弹性学制到期");
        map.put("4", "停学");
        map.put("6", "流失");
        map.put("7", "毕业");
        map.put("8", "结业");
        return ApiResp.respOK(CollUtil.newArrayList(map));
    }

    @PostMapping("/xshx/list")
    public ApiResp<List<CoreUserInfoVo>> xshxList(@RequestBody ResponsibilityDTO req) {
        // Without a keyword there is nothing to match, so the field table is cleared. The loop
        // below then adds no ids, and the keyword is always non-empty whenever the loop runs.
        if (req.getTable() == null || StrUtil.isEmpty(req.getKeyword())) {
            req.setTable(new ArrayList<>());
        }
        // 转义关键字中的反斜杠和单引号，防止拼接 SQL 注入
        String keyword = StrUtil.replace(StrUtil.replace(req.getKeyword(), "\\", "\\\\"), "'", "''");
        // Ids from every field query are appended in turn, so a user matching several fields
        // appears several times in the list.
        List<String> userIds = new ArrayList<>();
        for (XshxFieldDTO xshxFieldDTO : req.getTable()) {
            // Groups with no selected fields are skipped before their table name is resolved.
            if (CollUtil.isEmpty(xshxFieldDTO.getField())) {
                continue;
            }
            // The group table name is mapped to a database table name once and reused for each
            // field query in the group.
            String tableName = coreUserService.classNameByTable(xshxFieldDTO.getGroupTable());
            //组装单个查询条件
            for (String field : xshxFieldDTO.getField()) {
                String format = "";
                // Name and number live on core_user, so these two fields join core_user on
                // user_id. Any other field is resolved to a column of the group's own table.
                if (StrUtil.equals(field, "userName")) {
                    format = StrUtil.format("select user_id from {} a left join core_user cu on cu.id=a.user_id and cu.is_deleted=0  where a.is_deleted=0 and cu.name like '%{}%'", tableName, keyword);
                } else if (StrUtil.equals(field, "userNo")) {
                    format = StrUtil.format("select user_id from {} a left join core_user cu on cu.id=a.user_id and cu.is_deleted=0 where a.is_deleted=0 and cu.no like '%{}%'", tableName, keyword);
                } else {
                    String fieldName = coreUserService.classNameByField(xshxFieldDTO.getGroupTable(), field);
                    format = StrUtil.format("select user_id from {} where is_deleted=0 and {} like '%{}%'", tableName, fieldName, keyword);
                }
                // Each built statement is run through the mapper's raw getUserIdList, and only the
                // user_id column is collected.
                userIds.addAll(coreUserService.getBaseMapper().getUserIdList(format));
            }
        }
        // The collected ids are handed to the service's xshxList, and the page it returns has its
        // status codes turned into names.
        req.setUserIds(userIds);
        Page<CoreUserInfoVo> page = coreUserService.xshxList(req);
        return ApiResp.respOK(handleEnumType(page.getRecords()), page.getTotal());
    }

    /**
     * Finds the users the caller leads under the given job. The caller comes from the token and
     * only non-deleted leader rows are considered.
     */
    public List<RedisUser> getRedisUsers(String jobId) {
        List<CoreUserLeader> userLeaderList = coreUserLeaderService.list(new LambdaQueryWrapper<CoreUserLeader>()
                .eq(CoreUserLeader::getUserId, TsTokenConfig.get().getId())
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserLeader::getJobId, jobId));
        // With no leader rows the cache is not queried and an empty list is returned.
        if (CollUtil.isEmpty(userLeaderList)) {
            return new ArrayList<>();
        }
        // Target ids are deduplicated so each led user is loaded from the cache once.
        List<String> list = userLeaderList.stream().map(CoreUserLeader::getTargetId).distinct().collect(Collectors.toList());
        return redisDataService.getUser(list);
    }

    /**
     * 获取学生信息
     *
     * @param dto UserXshxInfoDTO
     * @return 用户信息
     */
    @GetMapping("/user/userInfo")
    public ApiResp<List<JSONObject>> userXshxInfo(UserXshxInfoDTO dto) {
        String userId = dto.getId();
        // No id means the caller is viewing their own profile, so the token's id is used.
        if (StrUtil.isEmpty(dto.getId())) {
            userId = TsTokenConfig.get().getId();
        }
        RedisUser user = redisDataService.getUser(userId, true);
        Validator.validateNotEmpty(user.getId(), "无法获取用户缓存信息");
        String jobId;
        // As in tableByList, only a type "2" user viewing themselves gets the "owner" job.
        // Otherwise the job comes from the request, and an empty job returns an empty list.
        if (StrUtil.equals(user.getType(), "2") && StrUtil.isEmpty(dto.getId())) {
            jobId = "owner";
        } else {
            jobId = dto.getJobId();
        }
        List<JSONObject> list = new ArrayList<>();
        if (StrUtil.isEmpty(jobId)) {
            return ApiResp.respOK(list);
        }
        // The core field groups built by the deal service come first in the result, and extra
        // groups from the job configuration are appended after them.
        List<JSONObject> dealList = userInfoDealService.onDeal(user, jobId);
        list.addAll(dealList);
        // The job id may be a comma-separated list; only its first entry picks the configuration,
        // for example "a,b" looks up job "a".
        CoreUserinfoJob one = userInfoDealService.getCoreUserinfoJobService().getOne(
                new LambdaQueryWrapper<CoreUserinfoJob>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreUserinfoJob::getJobId, CollUtil.getFirst(StrUtil.split(jobId, ",")))
        );
        if (ObjectUtil.isNotEmpty(one) && StrUtil.isNotEmpty(one.getExtJson()) ) {
            List<JSONObject> extJsonList = JSONUtil.toList(one.getExtJson(), JSONObject.class);
            // Groups whose groupTable is one of six listed names are dropped from the job's extra
            // JSON. Only the remaining groups are appended.
            List<JSONObject> collect = extJsonList.stream().filter(jSONObject -> !StrUtil.equals(jSONObject.get("groupTable").toString(), "CoreUserInfo")
                    && !StrUtil.equals(jSONObject.get("groupTable").toString(), "CoreUserCommunication")
                    && !StrUtil.equals(jSONObject.get("groupTable").toString(), "CoreUserRegistrationInfo") && !StrUtil.equals(jSONObject.get("groupTable").toString(), "CoreUserEnrolInformation")
                    && !StrUtil.equals(jSONObject.get("groupTable").toString(), "UserLeaderVo") && !StrUtil.equals(jSONObject.get("groupTable").toString(), "StatusListVo")).collect(Collectors.toList());
            // Appended groups are flagged with type true and numbered from 6 upward, so the first
            // gets sort 6, the next 7, and so on.
            int i = 6;
            collect.forEach(e->e.set("type",true));
            for (JSONObject entries : collect) {
                entries.set("sort",i++);
            }

            list.addAll(collect);
        }
        // Null entries are removed from the combined list before it is returned.
        return ApiResp.respOK(CollUtil.removeNull(list));
    }

    /**
     * 修改基本信息
     *
     * @param dto UserInfoEditDTO
     * @return ApiResp<String>
     */
    @PostMapping("/user/info/edit")
    @OperationLog(subject = "修改基本信息", title = "学生信息")
    public ApiResp<String> userInfoEdit(@Valid @RequestBody UserInfoEditDTO dto) {
        // The existing row is looked up only to reuse its id. The values written all come from the
        // DTO copy below.
        CoreUserInfo info = coreUserInfoService.getOne(new LambdaQueryWrapper<CoreUserInfo>()
                .eq(CoreUserInfo::getUserId, dto.getUserId()).eq(DaoBase::getIsDeleted, 0).last("limit 1"));
        if (info == null) {
            info = new CoreUserInfo();
            info.setUserId(dto.getUserId());
        }
        CoreUserInfo coreUserInfo = BeanUtil.copyProperties(dto, CoreUserInfo.class);
        coreUserInfo.setIsDeleted(0);
        // With the existing id, saveOrUpdate updates that row. When no row exists the id is null
        // and a new row is inserted.
        coreUserInfo.setId(info.getId());
        // Certificate type 1 requires the id card number to pass IdcardUtil's check. A failure
        // throws before any write happens.
        if (dto.getCertificateType() != null && dto.getCertificateType() == 1) {
            Validator.validateTrue(IdcardUtil.isValidCard(dto.getIdCard()), "证件号码:" + dto.getIdCard() + "无效");
        }
        // The dynamic id on CoreUser is changed only when the DTO supplies one, and this write
        // comes before the info save.
        if (StrUtil.isNotEmpty(dto.getDynamic())) {
            LambdaUpdateWrapper<CoreUser> wrapper = new LambdaUpdateWrapper<>();
            wrapper.eq(DaoBase::getIsDeleted, 0).eq(DaoBase::getId, dto.getUserId()).set(CoreUser::getDynamicId, dto.getDynamic());
            coreUserService.update(wrapper);
        }
        coreUserInfoService.saveOrUpdate(coreUserInfo);
        return ApiResp.respOK("");
    }

    /**
     * 修改入学信息
     *
     * @param dto EnrolInformationEditDTO
     * @return ApiResp<String>
     */
    @PostMapping("/user/enrol/information/edit")
    @OperationLog(subject = "修改入学信息", title = "学生信息")
    public ApiResp<String> userEnrolInformationEdit(@Valid @RequestBody EnrolInformationEditDTO dto) {
        // The lookup by user id supplies only the id of an existing row, and a missing row leads
        // to an insert.
        CoreUserEnrolInformation information = userInfoDealService.getCoreUserEnrolInformationService().getOne(new LambdaQueryWrapper<CoreUserEnrolInformation>()
                .eq(CoreUserEnrolInformation::getUserId, dto.getUserId())
                .eq(DaoBase::getIsDeleted, 0).last("limit 1"));
        if (information == null) {
            information = new CoreUserEnrolInformation();
            information.setUserId(dto.getUserId());
            information.setUserNo(dto.getUserNo());
        }
        CoreUserEnrolInformation coreUserEnrolInformation = BeanUtil.copyProperties(dto, CoreUserEnrolInformation.class);
        coreUserEnrolInformation.setId(information.getId());
        coreUserEnrolInformation.setIsDeleted(0);
        // The province column is filled from the copied enrollProvince value, so both hold the
        // same value after saving.
        coreUserEnrolInformation.setProvince(coreUserEnrolInformation.getEnrollProvince());
        userInfoDealService.getCoreUserEnrolInformationService().saveOrUpdate(coreUserEnrolInformation);
        return ApiResp.respOK("");
    }

    /**
     * 修改通讯信息
     *
     * @param dto CommunicationEditDTO
     * @return ApiResp<String>
     */
    @PostMapping("/user/communication/edit")
    public ApiResp<String> userCommunicationEdit(@Valid @RequestBody CommunicationEditDTO dto) {
        // As with the other edits, the found row only contributes its id to the object built from
        // the DTO.
        CoreUserCommunication communication = userInfoDealService.getCoreUserCommunicationService().getOne(new LambdaQueryWrapper<CoreUserCommunication>()
                .eq(CoreUserCommunication::getUserId, dto.getUserId())
                .eq(DaoBase::getIsDeleted, 0).last("limit 1"));
        if (communication == null) {
            communication = new CoreUserCommunication();
            communication.setUserId(dto.getUserId());
            communication.setIsDeleted(0);
        }
        // An empty phone is allowed; a non-empty one must pass Validator.isMobile or the request
        // fails before saving.
        if (StrUtil.isNotEmpty(dto.getPhone())) {
            Validator.validateTrue(Validator.isMobile(dto.getPhone()), "手机号不正确");
        }
        CoreUserCommunication coreUserCommunication = BeanUtil.copyProperties(dto, CoreUserCommunication.class);
        coreUserCommunication.setIsDeleted(0);
        coreUserCommunication.setId(communication.getId());
        userInfoDealService.getCoreUserCommunicationService().saveOrUpdate(coreUserCommunication);
        return ApiResp.respOK("");
    }

    /**
     * 修改家庭信息
     *
     * @param dto UserFamilyInfoEditDTO
     * @return ApiResp<String>
     */
    @PostMapping("/user/familyInfo/edit")
    public ApiResp<String> userFamilyInfoEdit(@Valid @RequestBody UserFamilyInfoEditDTO dto) {
        // Family rows are found by their own record id rather than by user id. When no row
        // matches, the copied object's id is null and saveOrUpdate inserts a new row.
        CoreUserFamilyInformation information = userInfoDealService.getcoreUserFamilyInformationService().getById(dto.getId());
        if (information == null) {
            information = new CoreUserFamilyInformation();
            information.setUserId(dto.getUserId());
            information.setIsDeleted(0);
        }
        CoreUserFamilyInformation familyInformation = BeanUtil.copyProperties(dto, CoreUserFamilyInformation.class);
        familyInformation.setId(information.getId());
        // The deleted flag is forced to 0, so saving through this handler always leaves the row
        // active.
        familyInformation.setIsDeleted(0);
        userInfoDealService.getcoreUserFamilyInformationService().saveOrUpdate(familyInformation);
        return ApiResp.respOK("");
    }

}
