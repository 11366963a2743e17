/*
 * Service for user records that reads and writes the CoreUser table through TsServiceBase and
 * combines it with student, leader, job, organ, type, tag and dynamic data from the injected
 * services and mappers. Database writes are mirrored into the Redis user cache through
 * RedisDataService, often on ThreadUtil background threads that finish after the calling method
 * has returned. Several queries depend on the current user from TsTokenConfig.get(). Its id and
 * its extra value, the user number set in userLogin, decide which students a caller may see, with
 * job ids such as school_leader, depart_leader, class_fdy and class_bzr setting the scope.
 * Freshman import runs saveOrgan before saveUser because saveOrgan writes the organ numbers back
 * into the DTO that saveUser and the student row then read. Reflection on classes in
 * com.velvavia.zhxg.pojos.dao maps class and field names to table and column names for per-table
 * reads, and JSON answers are exported to Excel.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentParser;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.style.column.SimpleColumnWidthStyleStrategy;
import com.alibaba.excel.write.style.row.SimpleRowHeightStyleStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.mapper.CoreJobUserMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.service.CoreJobService;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.ServletKit;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.config.AliExcelUtil;
import com.velvavia.zhxg.config.ExcelFillCellMergeStrategy;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.controller.manager.old.ManagerOrganController;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserChangeMapper;
import com.velvavia.zhxg.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.mapper.CoreUserOpsMapper;
import com.velvavia.zhxg.mapper.CoreUserOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserStipendMapper;
import com.velvavia.zhxg.mapper.CoreUserStudentMapper;
import com.velvavia.zhxg.mapper.CoreUserTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.IdPageDTO;
import com.velvavia.zhxg.pojos.dto.api.ApiFullUserDTO;
import com.velvavia.zhxg.pojos.dto.api.ApiUserPageDTO;
import com.velvavia.zhxg.pojos.dto.app.ResponsibilityDTO;
import com.velvavia.zhxg.pojos.dto.app.user.ChangeOrganVo;
import com.velvavia.zhxg.pojos.dto.app.user.ReducedStateDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.ClassUserListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.EnrolInformationDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.FreshmanRegistrationDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.TeacherListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserJobDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserLeaderListVo;
import com.velvavia.zhxg.pojos.dto.manager.user.UserListDTO;
import com.velvavia.zhxg.pojos.dto.xshx.ExprotWriteExportDTO;
import com.velvavia.zhxg.pojos.dto.xshx.ExprotWriteInfoExportDTO;
import com.velvavia.zhxg.pojos.vo.NameVo;
import com.velvavia.zhxg.pojos.vo.UserTagInfo;
import com.velvavia.zhxg.pojos.vo.manager.CoreUserInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganNameVo;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;
import com.velvavia.zhxg.pojos.vo.manager.leader.UserOrganVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupListVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupMenuVo;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.user.DynamicVo;
import com.velvavia.zhxg.pojos.vo.manager.user.TeacherListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserDetailsVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserListVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.StudentsFdyVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiDepartmentVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiJobListVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiStudentVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiTypeVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiUserFullVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiUserVo;
import com.velvavia.zhxg.service.xxzx.UserInfoDealService;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.Getter;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户操作(CoreUser)表服务实现类
 */
@Getter
@Service
public class CoreUserService extends TsServiceBase<CoreUserMapper, CoreUser> {

  @Resource
  CoreUserOrganService coreUserOrganService;
  @Resource
  CoreOrganLeaderService coreOrganLeaderService;
  @Resource
  EncryptConfig encryptConfig;
  @Resource
  GlobalConfig globalConfig;
  @Resource
  CoreUserLeaderService coreUserLeaderService;
  @Resource
  CoreUserTypeService coreUserTypeService;
  @Resource
  RedisDataService redisDataService;
  @Resource
  CoreUserStudentService coreUserStudentService;
  @Resource
  ScGradeService scGradeService;
  @Resource
  CoreOrganSchoolService coreOrganSchoolService;
  @Resource
  @Lazy
  CoreUserChangeService coreUserChangeService;
  @Resource
  CoreJobUserMapper coreJobUserMapper;
  @Resource
  CoreJobService coreJobService;
  @Resource
  CoreModeOrganService coreModeOrganService;
  @Resource
  CoreConfigEnumMapper coreConfigEnumMapper;
  @Resource
  CoreUserCommunicationService coreUserCommunicationService;
  @Resource
  CoreUserEnrolInformationService coreUserEnrolInformationService;
  @Resource
  CoreUserFamilyInformationService familyInformationService;
  @Resource
  CoreUserInfoService coreUserInfoService;
  @Resource
  CoreUserRegistrationInfoService coreUserRegistrationInfoService;
  @Resource
  CoreUserOpsMapper coreUserOpsMapper;

  @Resource
  CoreUserScholarshipService coreUserScholarshipService;
  @Resource
  CoreUserResultsLstdService coreUserResultsLstdService;
  @Resource
  CoreUserStipendMapper coreUserStipendMapper;
  @Resource
  CoreUserinfoJobService coreUserinfoJobService;
  @Resource
  CoreUserBorrowingRecordsService coreUserBorrowingRecordsService;
  @Resource
  CoreUserGradesService coreUserGradesService;
  @Resource
  CoreUserConsumeService coreUserConsumeService;
  @Resource
  CoreUserHardService coreUserHardService;
  @Resource
  CoreUserHonorService coreUserHonorService;
  @Resource
  CoreUserAlertService coreUserAlertService;
  @Resource
  CoreUserEvaluationService coreUserEvaluationService;
  @Resource
  CoreUserAchievementArchivesService coreUserAchievementArchivesService;
  @Resource
  CoreUserSpecialDifficultyService coreUserSpecialDifficultyService;
  @Resource
  CoreUserTempDifficultyService coreUserTempDifficultyService;
  @Resource
  CoreUserGreenChannelService coreUserGreenChannelService;
  @Resource
  CoreUserSchoolVariationService coreUserSchoolVariationService;
  @Resource
  CoreUserCadreService coreUserCadreService;
  @Resource
  CoreUserInnovateAchievementService coreUserInnovateAchievementService;
  @Resource
  CoreUserCompetitionInfoService coreUserCompetitionInfoService;
  @Resource
  CoreUserPunishService coreUserPunishService;
  @Resource
  CoreUserTagService coreUserTagService;
  @Resource
  CoreModeTagService coreModeTagService;
  @Resource
  @Lazy
  CoreJobTagService coreJobTagService;
  @Resource
  @Lazy
  CoreUserDynamicService coreUserDynamicService;

  /**
   * 获取动态级联功能
   */
  public String getDynamicCascade(Map<String, CoreUserDynamic> dynamicMap, String dynamicId) {
    // A null map makes the method load every dynamic row, deleted ones included, and index it by
    // id. Callers that resolve many records, such as xshxList, build the map once and pass it in
    // so each call needs no query.
    if (dynamicMap == null) {
      List<CoreUserDynamic> dynamicList = coreUserDynamicService.list();
      dynamicMap = CollUtil.fieldValueMap(dynamicList, "id");
    }

    List<String> tmpArray = new ArrayList<>();
    // Walks from the given node up through parent ids and inserts each name at the front, so the
    // result reads root first. For C whose parent is B whose parent is A, the list grows C, then
    // B-C, then A-B-C, and is joined as "A-B-C". An id missing from the map ends the walk, so a
    // dangling parent just cuts the path short.
    while (!StrUtil.isEmpty(dynamicId)) {
      CoreUserDynamic coreUserDynamic = dynamicMap.get(dynamicId);
      if (coreUserDynamic != null) {
        tmpArray.add(0, coreUserDynamic.getName());
        dynamicId = coreUserDynamic.getParent();
      } else {
        dynamicId = "";
      }
    }
    return CollUtil.join(tmpArray, "-");
  }

  /**
   * Returns the given id followed by all its non-deleted descendants. xshxList uses it so that
   * filtering by a dynamic also matches users placed in any of its sub-dynamics.
   */
  public List<String> getSonDynamic(String dynamic) {
    List<CoreUserDynamic> list = coreUserDynamicService
        .list(new LambdaQueryWrapper<CoreUserDynamic>()
            .eq(CoreUserDynamic::getIsDeleted, 0));
    List<String> strings = new ArrayList<>();
    strings.add(dynamic);
    getSon(list, strings, dynamic);
    return strings;
  }

  /**
   * 获取子动态
   *
   * @param list 所有动态
   */
  public void getSon(List<CoreUserDynamic> list, List<String> strings, String dynamic) {
    // Appends all direct children of the node before descending into each of them. For A with
    // children B and C, and B with child D, strings becomes A, B, C, D. A null node id matches
    // rows whose parent is null, because StrUtil.equals treats two nulls as equal.
    List<String> collect = list.stream()
        .filter(coreUserDynamic -> StrUtil.equals(coreUserDynamic.getParent(), dynamic)).map(DaoBase::getId)
        .collect(Collectors.toList());
    if (CollUtil.isNotEmpty(collect)) {
      strings.addAll(collect);
      for (String string : collect) {
        getSon(list, strings, string);
      }
    }
  }


  /**
   * Builds a tree for a cascading picker. Non-deleted dynamics with a null or empty parent become
   * the top-level entries, and getSonList then hangs their children under them.
   */
  public List<DynamicVo> getDynamicSonList() {
    List<CoreUserDynamic> list = coreUserDynamicService
        .list(new LambdaQueryWrapper<CoreUserDynamic>()
            .eq(CoreUserDynamic::getIsDeleted, 0));
    List<CoreUserDynamic> collect = list.stream()
        .filter(coreUserDynamic -> coreUserDynamic.getParent() == null || StrUtil.isEmpty(coreUserDynamic.getParent()))
        .collect(Collectors.toList());
    List<DynamicVo> dynamicVos = new ArrayList<>();
    collect.forEach(e -> {
      DynamicVo vo = new DynamicVo();
      vo.setValue(e.getId());
      vo.setLabel(e.getName());
      dynamicVos.add(vo);
    });

    getSonList(list, dynamicVos);
    return dynamicVos;
  }

  /**
   * 获取子动态
   *
   * @param list 所有动态
   */
  public void getSonList(List<CoreUserDynamic> list, List<DynamicVo> strings) {
    // Children are found by scanning the whole list once per node. A node gets setChildren only
    // when it has at least one child, so leaves keep whatever default DynamicVo has, and recursion
    // then continues into the newly built child list.
    for (DynamicVo string : strings) {
      List<CoreUserDynamic> collect = list.stream()
          .filter(coreUserDynamic -> StrUtil.equals(coreUserDynamic.getParent(), string.getValue()))
          .collect(Collectors.toList());
      List<DynamicVo> dynamicVos = new ArrayList<>();
      collect.forEach(e -> {
        DynamicVo vo = new DynamicVo();
        vo.setValue(e.getId());
        vo.setLabel(e.getName());
        dynamicVos.add(vo);
      });
      if (CollUtil.isNotEmpty(dynamicVos)) {
        string.setChildren(dynamicVos);
        getSonList(list, dynamicVos);
      }
    }
  }


  /**
   * 获取所有标签
   */
  public List<JobInfoVo> getJob() {
    // Selects the job tags of the jobs held by the logged-in user. The cj and cju aliases belong
    // to the join inside the jobTag mapper query, and CollUtil.distinct drops repeated entries
    // using JobInfoVo equality.
    QueryWrapper<CoreJobUser> wrapper = new QueryWrapper<>();
    wrapper.eq("cj.is_deleted", 0)
        .eq("cju.is_deleted", 0)
        .eq("cju.user_id", TsTokenConfig.get().getId());
    return CollUtil.distinct(getBaseMapper().jobTag(wrapper));
  }

  /**
   * 根据学号获取用户
   */
  public UserDetailsVo getUser(String no, String id) {
    // Looks up a single non-deleted user by number and id and then fills in organisation fields
    // according to the user's flag. The "limit 1" keeps the mapper to one row.
    QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
        .eqNotEmpty("cu.no", no)
        .eqNotEmpty("cu.id", id)
        .eq("cu.is_deleted", 0)
        .last("limit 1");
    UserDetailsVo user = getBaseMapper().getUser(wrapper);
    if (ObjectUtil.isNotEmpty(user)) {
      // Users with flag "2" take college, major and class from their student row, and their
      // teacher from the class_fdy record returned by viewTeacher. Either part is skipped when its
      // lookup finds nothing.
      if (StrUtil.equals(user.getFlag(), "2")) {
        CoreUserStudent student = coreUserStudentService.getOne(new QueryWrapper<CoreUserStudent>()
            .eq("is_deleted", 0)
            .eq("user_id", user.getId())
            .last("limit 1"));
        if (student != null) {
          user.setCollegeName(student.getDepartmentName());
          user.setCollegeNo(student.getDepartmentNo());
          user.setMajorName(student.getMajorName());
          user.setMajorNo(student.getMajorNo());
          user.setOrganName(student.getClassName());
          user.setOrganNo(student.getClassNo());
        }
        NameVo name = coreUserLeaderService.getBaseMapper().viewTeacher(user.getId(), "class_fdy");
        if (ObjectUtil.isNotEmpty(name)) {
          user.setTeacherNo(name.getObjectId());
          user.setTeacherName(name.getObjectName());
        }
      } else if (StrUtil.equals(user.getFlag(), "1")) {
        List<OrganNameVo> teacherOrgan = coreUserOrganService.getBaseMapper().getTeacherOrgan(user.getNo());
        if (CollUtil.isNotEmpty(teacherOrgan)) {
          user.setNameVos(teacherOrgan);
          user.setCollegeName(CollUtil.join(CollUtil.map(teacherOrgan, OrganNameVo::getName, true), ","));
          user.setCollegeNo(CollUtil.join(CollUtil.map(teacherOrgan, OrganNameVo::getNo, true), ","));
        }
      }
    }
    return user;
  }

  /**
   * 老师列表
   */
  public Page<TeacherListVo> teacherList(TeacherListDTO dto) {
    // The flag defaults to "1". All non-deleted user types with that flag are loaded, and if there
    // are none the method returns a blank Page without querying users.
    if (StrUtil.isEmpty(dto.getFlag())) {
      dto.setFlag(StrUtil.emptyToDefault(dto.getFlag(), "1"));
    }
    List<CoreUserType> typeList = coreUserTypeService.list(new LambdaUpdateWrapper<CoreUserType>()
        .eq(CoreUserType::getIsDeleted, 0)
        .eq(CoreUserType::getFlag, dto.getFlag()));
    if (CollUtil.isEmpty(typeList)) {
      return new Page<>();
    }
    List<String> typeIdList = CollUtil.map(typeList, DaoBase::getId, true);
    // queryDfy has three values. TRUE lists only holders of the class_fdy job and drops the type
    // filter; FALSE lists users of the flag's types or class_fdy holders; null lists users of the
    // flag's types only. With TRUE, typeIdList becomes null, the type_id condition below is
    // skipped, and only cu.id IN the class_fdy user ids remains.
    if (Boolean.TRUE.equals(dto.getQueryDfy())) {
      typeIdList = null;
    }
    // Collects the class_fdy job holders. groupBy on user id collapses several job rows of the
    // same user into one.
    LambdaQueryWrapper<CoreJobUser> queryWrapper = new LambdaQueryWrapper<CoreJobUser>()
        .eq(CoreJobUser::getIsDeleted, 0)
        .eq(CoreJobUser::getJobId, "class_fdy")
        .groupBy(CoreJobUser::getUserId);
    List<CoreJobUser> list = coreOrganLeaderService.getJobUserMapper().selectList(queryWrapper);
    QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
        .eqNotEmpty("cu.source", dto.getSource())
        .eqNotEmpty("cu.no", dto.getOnList())
        .eq("cu.is_deleted", 0);
    // likeRight produces a prefix match (organ_no LIKE 'value%'), so a department number also
    // matches organs whose numbers start with it.
    if (StrUtil.isNotEmpty(dto.getDepartmentNo())) {
      wrapper.likeRight("cuo.organ_no", dto.getDepartmentNo());
    }

    List<String> userIdList = CollUtil.map(list, CoreJobUser::getUserId, true);
    // With no class_fdy holders and a non-null queryDfy, the method returns the DTO's page object
    // without querying. With a null queryDfy the query goes on, because that case does not use
    // userIdList.
    if (CollUtil.isEmpty(userIdList) && dto.getQueryDfy() != null) {
      return dto.pageObj();
    }
    if (!Boolean.FALSE.equals(dto.getQueryDfy()) && CollUtil.isNotEmpty(typeIdList)) {
      wrapper.in("cu.type_id", typeIdList);
    }
    if (Boolean.TRUE.equals(dto.getQueryDfy())) {
      wrapper.in("cu.id", userIdList);
    } else if (Boolean.FALSE.equals(dto.getQueryDfy()) && CollUtil.isNotEmpty(typeIdList)) {
      List<String> finalTypeIdList = typeIdList;
      wrapper.and(e -> e.in("cu.type_id", finalTypeIdList)
          .or().in("cu.id", userIdList));
    }
    wrapper.groupBy("id")
        .orderByDesc("id");
    dto.likeColumns(wrapper, "cu.name", "cu.no", "cu.phone");
    Page<TeacherListVo> page = getBaseMapper().teacherList(dto.pageObj(), wrapper);
    // Type names are attached in memory from typeList. With queryDfy TRUE, a class_fdy holder
    // whose type lies outside this flag finds no match, and its typeName stays unset.
    for (TeacherListVo record : page.getRecords()) {
      CoreUserType type = CollUtil.findOne(typeList, e -> StrUtil.equals(e.getId(), record.getTypeId()));
      if (ObjectUtil.isNotEmpty(type)) {
        record.setTypeName(type.getName());
      }
    }
    return page;
  }

  /**
   * 获取老师对应的学生id
   */
  public Map<String, List<String>> getTeacherStudentId(ClassUserListDTO dto) {
    // Runs one user query and one leader query per number. Numbers with no user, or with no
    // class_fdy students, are left out of the map, and a repeated number just writes its key
    // again.
    Map<String, List<String>> map = new HashMap<>(20);
    for (String no : dto.getNoList()) {
      CoreUser user = getOne(new LambdaQueryWrapper<CoreUser>()
          .eq(CoreUser::getIsDeleted, 0)
          .eq(CoreUser::getNo, no)
          .last("limit 1"));
      if (ObjectUtil.isEmpty(user)) {
        continue;
      }
      List<CoreUserLeader> list = coreUserLeaderService.getBaseMapper().classStudent(new QueryWrapper<CoreUserLeader>()
          .eq("cul.is_deleted", 0)
          .eq("cu.is_deleted", 0)
          .eq("user_id", user.getId())
          .eq("job_id", "class_fdy"));
      List<String> stringList = CollUtil.map(list, CoreUserLeader::getTargetId, true);
      if (CollUtil.isNotEmpty(stringList)) {
        map.put(no, stringList);
      }
    }
    return map;
  }

  /**
   * 是否为运维人员
   *
   * @param isSuper 是 超级运维  否 兼职运维
   */
  public boolean isUserOps(String userId, boolean isSuper) {
    // With isSuper true, the ops row must have is_super = 1; with false, any non-deleted ops row
    // of the user counts. selectOne expects at most one matching row, since MyBatis-Plus raises an
    // error when it finds several.
    CoreUserOps coreUserOps = coreUserOpsMapper
        .selectOne(new QueryWrapper<CoreUserOps>()
            .eq("user_id", userId)
            .eq(isSuper, "is_super", 1)
            .eq("is_deleted", 0));

    return coreUserOps != null;
  }

  /**
   * 登录
   */
  public TokenBean userLogin(String userNo, String passwd) {
    // The number is upper-cased before matching, so only stored numbers in upper case are found.
    // An unknown number yields a TokenBean with an empty id rather than an exception, so the
    // caller has to inspect the id.
    CoreUser coreUser = getOne(new LambdaQueryWrapper<CoreUser>().eq(CoreUser::getIsDeleted, 0)
        .eq(CoreUser::getNo, userNo.toUpperCase()).last("limit 1"));

    if (ObjectUtil.isEmpty(coreUser)) {
      return new TokenBean("", "", globalConfig.getService());
    }
    // When a password is given, the user must have a non-deleted ops row, and that row's stored
    // password is handed with the input to encryptConfig.passwdVerify. Without an ops row, the
    // same empty-id bean is returned.
    if (StrUtil.isNotEmpty(passwd)) {
      CoreUserOps ops = coreUserOpsMapper.selectOne(new LambdaQueryWrapper<CoreUserOps>()
          .eq(CoreUserOps::getIsDeleted, 0)
          .eq(CoreUserOps::getUserId, coreUser.getId())
          .last("limit 1"));
      if (ObjectUtil.isEmpty(ops)) {
        return new TokenBean("", "", globalConfig.getService());
      }
      encryptConfig.passwdVerify(passwd, ops.getPassword());
    }
    // The user number goes into extra. Later calls read it back through
    // TsTokenConfig.get().getExtra(), as reducedState does to find the initiator in Redis, and
    // groupListVos passes it on to handleUrl.
    TokenBean bean = new TokenBean(coreUser.getId(), "", globalConfig.getService());
    bean.setExtra(coreUser.getNo());

    return bean;
  }

  /**
   * 学生管理
   */
  public Page<UserListVo> studentList(UserListDTO dto) {
    // Enum types default to "1,2,5,16" and the flag to "2". The type list, narrowed to one id when
    // typeId is set, feeds both the type_id filter and the in-memory typeName lookup after paging.
    if (StrUtil.isEmpty(dto.getEnumType())) {
      dto.setEnumType("1,2,5,16");
    }
    List<String> split = StrUtil.split(dto.getEnumType(), ",");
    dto.setFlag(StrUtil.emptyToDefault(dto.getFlag(), "2"));
    List<CoreUserType> list = coreUserTypeService.list(new TLambdaQueryWrapper<CoreUserType>()
        .eqNotEmpty(DaoBase::getId, dto.getTypeId())
        .eq(CoreUserType::getIsDeleted, 0)
        .eq(CoreUserType::getFlag, dto.getFlag()));
    QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
        .eqNotEmpty("cu.type_id", CollUtil.map(list, DaoBase::getId, true))
        .eqNotEmpty("cus.campus_no", dto.getCampusNo())
        .eqNotEmpty("cus.department_no", dto.getOrganNo())
        .eqNotEmpty("cus.major_no", dto.getMajorNo())
        .eqNotEmpty("cus.class_no", dto.getClassNo())
        .eqNotEmpty("cu.enum_type", dto.getStatus())
        .eqNotEmpty("cus.grade", dto.getGradeName())
        .eqNotEmpty("cus.is_freeze", dto.getIsFreeze())
        .eq("cu.is_deleted", 0)
        .in("cu.enum_type", split)
        .orderByDesc("cu.id");

    dto.likeColumns(wrapper, "cu.name", "cu.phone", "cu.no");
    Page<UserListVo> page = getBaseMapper().studentList(dto.pageObj(), wrapper);
    for (UserListVo record : page.getRecords()) {
      CoreUserType type = CollUtil.findOne(list, e -> CharSequenceUtil.equals(e.getId(), record.getTypeId()));
      if (ObjectUtil.isNotEmpty(type)) {
        record.setTypeName(type.getName());
      }
    }

    return page;
  }

  /**
   * Loads the three user groups on the calling thread, then caches them on three background
   * threads. The method returns before caching ends, and an exception in a task does not reach the
   * caller. Users from getUserList(3) are cached with the teacher routine.
   */
  public void saveRedis() {
    List<RedisUser> studentList = getBaseMapper().getUserList(2);
    List<RedisUser> teacherList = getBaseMapper().getUserList(1);
    List<RedisUser> otherList = getBaseMapper().getUserList(3);
    ThreadUtil.execute(() -> saveTeacherRedis(teacherList));
    ThreadUtil.execute(() -> saveTeacherRedis(otherList));
    ThreadUtil.execute(() -> saveStudentRedis(studentList));
  }

  /**
   * 保存学生信息 redis
   */
  public void saveStudentRedis(List<RedisUser> studentList) {
    // Student and leader data are loaded once for the whole list and indexed by user id.
    // CollUtil.fieldValueMap keeps the later entry when two rows share a user id.
    if (CollUtil.isEmpty(studentList)) {
      return;
    }
    List<CoreUserStudent> studentInfoList = coreUserStudentService.list(
        new LambdaQueryWrapper<CoreUserStudent>().eq(CoreUserStudent::getIsDeleted, 0));
    Map<String, UserLeaderListVo> toMap = CollUtil.fieldValueMap(coreUserLeaderService.getBaseMapper().userList(null), "userId");
    Map<String, CoreUserStudent> studentMap = CollUtil.fieldValueMap(studentInfoList, "userId");
    // Users are written to Redis in batches of 200. The return statements inside the inner lambda
    // only skip the rest of the enrichment for one user. That user stays in items and is still
    // saved: without organ data when it has no student row, or without teacher data when it has no
    // leader row.
    CollUtil.split(studentList, 200).forEach(items -> {
      items.forEach(redisUser -> {
        CoreUserStudent student = studentMap.get(redisUser.getId());
        if (student == null) {
          return;
        }
        redisUser.setCampusName(student.getCampusName());
        redisUser.setCampusNo(student.getCampusNo());
        redisUser.setDepartmentName(student.getDepartmentName());
        redisUser.setDepartmentNo(student.getDepartmentNo());
        redisUser.setMajorName(student.getMajorName());
        redisUser.setMajorNo(student.getMajorNo());
        redisUser.setClassNo(student.getClassNo());
        redisUser.setClassName(student.getClassName());
        redisUser.setGrade(student.getGrade());
        UserLeaderListVo listVo = toMap.get(redisUser.getId());
        if (listVo == null) {
          return;
        }
        redisUser.setTeacherName(listVo.getTeacherName());
        redisUser.setTeacherNo(listVo.getTeacherNo());
      });
      redisDataService.saveUser(items);
    });
  }

  /**
   * 老师用户保存 redis
   */
  public void saveTeacherRedis(List<RedisUser> teacherList) {
    if (CollUtil.isEmpty(teacherList)) {
      return;
    }
    // Organ rows are indexed by user number. A teacher without one keeps empty department fields
    // but is still saved with the rest of the list in a single call.
    Map<Object, UserOrganVo> organMap = CollUtil.fieldValueMap(coreUserOrganService.getBaseMapper().userOrgan(null), "no");
    for (RedisUser redisUser : teacherList) {
      UserOrganVo organ = organMap.get(redisUser.getNo());
      if (organ == null) {
        continue;
      }
      redisUser.setDepartmentNo(organ.getOrganNo());
      redisUser.setDepartmentName(organ.getOrganName());
    }
    redisDataService.saveUser(teacherList);
  }

  /***
   *
   * 用户编辑
   *
   */
  public void userEdit(UserEditDTO dto) {
    // A number must be unique among non-deleted users. When editing, the user's own row is
    // excluded by id, so keeping the same number passes; adding a user whose number already exists
    // fails with 学号重复.
    LambdaQueryWrapper<CoreUser> wrapper = new LambdaQueryWrapper<CoreUser>()
        .eq(CoreUser::getIsDeleted, 0)
        .eq(CoreUser::getNo, dto.getNo());
    if (StrUtil.isNotEmpty(dto.getUserId())) {
      wrapper.ne(CoreUser::getId, dto.getUserId());
    }
    wrapper.last("limit 1");
    CoreUser user = getOne(wrapper);
    if (ObjectUtil.isNotEmpty(user)) {
      throw new ApiException("学号重复");
    }
    CoreUser coreUser = BeanUtil.copyProperties(dto, CoreUser.class);
    coreUser.setId(dto.getUserId());
    // Class, college and major are each checked by number and organ level (3, 1 and 2), and the
    // campus by number, independently of one another. Any miss throws an ApiException before
    // anything is written.
    CoreModeOrgan one = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
        .eq(CoreModeOrgan::getIsDeleted, 0)
        .eq(CoreModeOrgan::getNo, dto.getOrganNo())
        .eq(CoreModeOrgan::getLevel, 3).last("limit 1"));
    if (ObjectUtil.isEmpty(one)) {
      throw new ApiException("找不到班级");
    }
    CoreModeOrgan college = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
        .eq(CoreModeOrgan::getIsDeleted, 0)
        .eq(CoreModeOrgan::getNo, dto.getCollegeNo())
        .eq(CoreModeOrgan::getLevel, 1).last("limit 1"));
    if (ObjectUtil.isEmpty(college)) {
      throw new ApiException("找不到学院");
    }
    CoreModeOrgan major = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
        .eq(CoreModeOrgan::getIsDeleted, 0)
        .eq(CoreModeOrgan::getNo, dto.getMajorNo())
        .eq(CoreModeOrgan::getLevel, 2).last("limit 1"));
    if (ObjectUtil.isEmpty(major)) {
      throw new ApiException("找不到专业");
    }
    CoreModeOrganSchool campus = coreOrganSchoolService.getOne(new LambdaQueryWrapper<CoreModeOrganSchool>()
        .eq(CoreModeOrganSchool::getIsDeleted, 0)
        .eq(CoreModeOrganSchool::getNo, dto.getCampusNo()).last("limit 1"));
    if (ObjectUtil.isEmpty(campus)) {
      throw new ApiException("找不到校区");
    }
    CoreUserType type = getCoreUserTypeService().getOne(new LambdaQueryWrapper<CoreUserType>()
        .eq(CoreUserType::getIsDeleted, 0)
        .eq(CoreUserType::getId, dto.getTypeId()).last("limit 1"));
    // A disabled type (isUsed 0) blocks the save, while a typeId that matches no row is let
    // through.
    if (ObjectUtil.isNotEmpty(type) && type.getIsUsed() == 0) {
      throw new ApiException("身份已经被禁用无法添加");
    }
    // A new user without an enum type starts with "1". An edit keeps the copied value, so a null
    // enumType from the DTO reaches updateById, which MyBatis-Plus by default skips for null
    // fields.
    if (StrUtil.isEmpty(coreUser.getId()) && dto.getEnumType() == null) {
      coreUser.setEnumType("1");
    }
    if (StrUtil.isNotEmpty(coreUser.getId())) {
      updateById(coreUser);
    } else {
      save(coreUser);
    }
    // The student row and the Redis entry are written on a background thread after the user is
    // saved. The caller returns before they exist, and failures there are not reported to it. The
    // organ names come from the rows validated above and are captured by the lambda.
    ThreadUtil.execute(() -> {
      CoreUserStudent userStudent = saveUserStudent(coreUser, dto, campus.getName(), college.getName(), major.getName(), one.getName());
      saveUserRedis(coreUser, userStudent);
    });
  }

  /**
   * 保存学生表
   */
  public CoreUserStudent saveUserStudent(CoreUser coreUser, UserEditDTO dto, String campus, String college, String major, String organ) {
    // Reuses the newest non-deleted student row of the user, or starts a new one, then overwrites
    // the organ fields from the DTO. saveOrUpdate inserts when the row has no id.
    CoreUserStudent userStudent = getCoreUserStudentService().getOne(new LambdaQueryWrapper<CoreUserStudent>()
        .eq(CoreUserStudent::getIsDeleted, 0)
        .eq(CoreUserStudent::getUserId, coreUser.getId())
        .orderByDesc(DaoBase::getCreateTime)
        .last("limit 1"));
    if (ObjectUtil.isEmpty(userStudent)) {
      userStudent = new CoreUserStudent();
      userStudent.setUserId(coreUser.getId());
    }
    // The grade changes only when gradeId names an existing grade; otherwise the row keeps its
    // previous grade. Convert.toInt turns isFreeze into an Integer and gives null for a value it
    // cannot convert.
    CoreModeGrade coreModeGrade = scGradeService.getOne(new LambdaQueryWrapper<CoreModeGrade>()
        .eq(CoreModeGrade::getIsDeleted, 0)
        .eq(DaoBase::getId, dto.getGradeId()).last("limit 1"));
    if (ObjectUtil.isNotEmpty(coreModeGrade)) {
      userStudent.setGrade(coreModeGrade.getName());
    }
    userStudent.setUserNo(coreUser.getNo());

    userStudent.setCampusNo(dto.getCampusNo());
    userStudent.setCampusName(campus);
    userStudent.setDepartmentNo(dto.getCollegeNo());
    userStudent.setDepartmentName(college);
    userStudent.setMajorNo(dto.getMajorNo());
    userStudent.setMajorName(major);
    userStudent.setClassNo(dto.getOrganNo());
    userStudent.setClassName(organ);
    userStudent.setIsFreeze(Convert.toInt(dto.getIsFreeze()));

    coreUserStudentService.saveOrUpdate(userStudent);
    return userStudent;
  }

  /**
   * 保存数据 redis
   */
  public void saveUserRedis(CoreUser coreUser, CoreUserStudent userStudent) {
    // getUser is read without a null check, so it has to return an object on a cache miss, and an
    // empty id is treated as a miss. A fresh entry then takes its teacher from the first leader
    // row, while an existing entry keeps its cached teacher.
    RedisUser redisUser = redisDataService.getUser(coreUser.getNo(), false);
    if (ObjectUtil.isEmpty(redisUser.getId())) {
      redisUser = new RedisUser();
      redisUser.setId(coreUser.getId());
      redisUser.setNo(coreUser.getNo());
      List<UserLeaderListVo> listVos = coreUserLeaderService.getBaseMapper().userList(coreUser.getId());
      if (ObjectUtil.isNotEmpty(listVos)) {
        UserLeaderListVo listVo = listVos.get(0);
        if (ObjectUtil.isNotEmpty(listVo)) {
          redisUser.setTeacherNo(listVo.getTeacherNo());
          redisUser.setTeacherName(listVo.getTeacherName());
        }
      }
    }
    // The type name is refreshed from the database on each save. String.valueOf turns a null sex
    // into the text "null".
    CoreUserType byId = coreUserTypeService.getById(coreUser.getTypeId());
    if (ObjectUtil.isNotEmpty(byId)) {
      redisUser.setTypeName(byId.getName());
    }
    redisUser.setId(coreUser.getId());
    redisUser.setName(coreUser.getName());
    redisUser.setSex(String.valueOf(coreUser.getSex()));
    redisUser.setAvatar(coreUser.getAvatar());
    // Type "2" is written for each user saved here, matching the student fields filled from
    // userStudent below.
    redisUser.setType("2");
    redisUser.setGrade(userStudent.getGrade());
    redisUser.setEnumType(coreUser.getEnumType());
    redisUser.setPhone(coreUser.getPhone());
    redisUser.setCampusName(userStudent.getCampusName());
    redisUser.setCampusNo(userStudent.getCampusNo());
    redisUser.setDepartmentName(userStudent.getDepartmentName());
    redisUser.setDepartmentNo(userStudent.getDepartmentNo());
    redisUser.setMajorName(userStudent.getMajorName());
    redisUser.setMajorNo(userStudent.getMajorNo());
    redisUser.setClassName(userStudent.getClassName());
    redisUser.setClassNo(userStudent.getClassNo());
    redisDataService.saveUser(redisUser);
  }

  /**
   * 学生异动管理
   */
  @Transactional(rollbackFor = Exception.class)
  public void reducedState(ReducedStateDTO dto) {
    // The student, the new teacher and the initiator are read from the Redis cache, not the
    // database, so the change record reflects cached values. The initiator is found by the user
    // number stored in the token's extra.
    RedisUser user = redisDataService.getUser(dto.getNo(), false);

    RedisUser newTeacher = redisDataService.getUser(dto.getTeacherNo(), false);

    CoreUserChange change = new CoreUserChange();
    change.setOldEnumType(getEnumStatus(user.getEnumType(), ""));
    change.setOldClassName(user.getClassName());
    change.setOldMajorName(user.getMajorName());
    change.setOldCollegeName(user.getDepartmentName());
    change.setUserNo(user.getNo());
    change.setUserName(user.getName());
    change.setUserId(user.getId());
    change.setStatus(1);
    // The new enum type is the name of enum row "1", or 在读 if no such row exists, whatever the
    // student's previous status was. The old status is resolved the same way from the cached enum
    // type.
    change.setEnumType(getEnumStatus("1", "在读"));
    RedisUser redisUser = redisDataService.getUser(TsTokenConfig.get().getExtra(), false);
    change.setInitiator(redisUser.getName());

    // The teacher swap in the leader table runs on a background thread. ThreadUtil tasks run
    // outside this method's transaction, so they are not rolled back if a later step throws. The
    // old teacher is looked up by the number captured before user was changed.
    if (StrUtil.isNotEmpty(dto.getTeacherNo())) {
      String oldTeacherNo = user.getTeacherNo();
      change.setTeacherName(newTeacher.getName());
      change.setTeacherNo(dto.getTeacherNo());
      change.setOldTeacherNo(oldTeacherNo);
      change.setOldTeacherName(user.getTeacherName());
      user.setTeacherNo(dto.getTeacherNo());
      user.setTeacherName(newTeacher.getName());
      ThreadUtil.execute(() -> {
        RedisUser oldTeacher = redisDataService.getUser(oldTeacherNo, false);
        coreUserLeaderService.changeTeacher(oldTeacher.getId(), user.getId(), newTeacher.getId());
      });
    }
    // A new class number must resolve to a level-3 organ whose major and college are not deleted;
    // otherwise an ApiException ends the method before the status update and the change rows. On
    // success, the change row and the cached user take the new class, major and college, and the
    // student table is updated asynchronously.
    if (StrUtil.isNotEmpty(dto.getClassNo())) {
      ChangeOrganVo changeOrgan = coreUserChangeService.getBaseMapper().changeOrgan(new TQueryWrapper<ChangeOrganVo>()
          .eq("cmo.is_deleted", 0)
          .eq("cmo.no", dto.getClassNo())
          .eq("major.is_deleted", 0)
          .eq("college.is_deleted", 0)
          .eq("cmo.level", 3)
          .last("limit 1"));
      if (ObjectUtil.isEmpty(changeOrgan)) {
        throw new ApiException("班级编号有误");
      }
      change.setNewClassName(changeOrgan.getNewClassName());
      change.setNewClassNo(changeOrgan.getNewClassNo());
      change.setNewMajorNo(changeOrgan.getNewMajorNo());
      change.setNewMajorName(changeOrgan.getNewMajorName());
      change.setNewCollegeName(changeOrgan.getNewCollegeName());
      change.setNewCollegeNo(changeOrgan.getNewCollegeNo());
      user.setClassName(changeOrgan.getNewClassName());
      user.setClassNo(changeOrgan.getNewClassNo());
      user.setMajorNo(changeOrgan.getNewMajorNo());
      user.setMajorName(changeOrgan.getNewMajorName());
      user.setDepartmentName(changeOrgan.getNewCollegeName());
      user.setDepartmentNo(changeOrgan.getNewCollegeNo());
      ThreadUtil.execute(() -> coreUserChangeService
          .updateStudentOrgan(user, changeOrgan.getNewCollegeNo(), changeOrgan.getNewCollegeName(), changeOrgan.getNewMajorNo(), changeOrgan.getNewMajorName(), changeOrgan.getNewClassNo(), changeOrgan.getNewClassName()));
    } else {
      change.setNewClassNo(user.getClassNo());
      change.setNewClassName(user.getClassName());
      change.setNewMajorNo(user.getMajorNo());
      change.setNewMajorName(user.getMajorName());
      change.setNewCollegeNo(user.getDepartmentNo());
      change.setNewCollegeName(user.getDepartmentName());
    }
    // The database status is set to 1 by number, whether or not the cached user was found.
    update(new LambdaUpdateWrapper<CoreUser>()
        .set(CoreUser::getEnumType, 1)
        .eq(CoreUser::getIsDeleted, 0)
        .eq(CoreUser::getNo, dto.getNo()));
    // When the student has counselors and no new teacher was chosen, one change row is written per
    // counselor, with the same old and new teacher. The id is reset before each save because
    // MyBatis-Plus writes the generated id back into the entity after an insert, and the next
    // insert would otherwise reuse it.
    List<com.velvavia.zhxg.pojos.vo.app.NameVo> nameVoList = coreUserLeaderService.getBaseMapper().getCounselor(user.getId());
    if (CollUtil.isNotEmpty(nameVoList) && StrUtil.isEmpty(dto.getTeacherNo())) {
      for (com.velvavia.zhxg.pojos.vo.app.NameVo vo : nameVoList) {
        change.setTeacherName(vo.getName());
        change.setTeacherNo(vo.getNo());
        change.setOldTeacherNo(vo.getNo());
        change.setOldTeacherName(vo.getName());
        change.setId(null);
        coreUserChangeService.save(change);
      }
    } else {
      coreUserChangeService.save(change);
    }
    // The cache is updated last, so it mirrors the status written above.
    user.setEnumType("1");
    redisDataService.saveUser(user);

  }

  /**
   * Resolves an enum row by primary key and returns its name, or defaultValue when no row has that
   * id.
   */
  public String getEnumStatus(String id, String defaultValue) {
    CoreConfigEnum anEnum = coreUserChangeService.getCoreConfigEnumMapper().selectById(id);
    if (ObjectUtil.isEmpty(anEnum)) {
      anEnum = new CoreConfigEnum();
      anEnum.setName(defaultValue);
    }
    return anEnum.getName();
  }

  /**
   * api 用户全信息
   *
   * @param dto 用户信息参数
   */
  public ApiUserFullVo apiUserFullList(ApiFullUserDTO dto) {
    // Returns null when the user does not exist. Otherwise the base fields are copied, and
    // department, student and job parts are added according to the type name.
    ApiUserFullVo apiUserFullVo = null;
    ApiUserVo data = userBaseList(dto.getId(), dto.getNo());
    if (ObjectUtil.isNotEmpty(data)) {
      apiUserFullVo = BeanUtil.copyProperties(data, ApiUserFullVo.class);
      ApiDepartmentVo departmentVo = new ApiDepartmentVo();
      ApiStudentVo apiStudentVo = new ApiStudentVo();
      List<ApiJobListVo> jobListVos = new ArrayList<>();
        // Only the type names 老师 and 辅导员 take the staff branch. Any other type, a null name
        // included, is handled as a student.
        if (StrUtil.equals(data.getTypeName(), "老师") || StrUtil.equals(data.getTypeName(), "辅导员")) {
          // The staff branch needs a leader row in which the user is the leader. Without one, the
          // department, student and job parts stay empty objects.
          CoreUserLeader leader = coreUserLeaderService.getOne(new QueryWrapper<CoreUserLeader>()
              .eq("is_deleted", 0)
              .eq("user_id", data.getId())
              .last("limit 1"));
          if (ObjectUtil.isNotEmpty(leader)) {
            CoreUser byId = getById(leader.getUserId());
            //查询用户的工作
            List<CoreJobUser> jobUsers = coreJobUserMapper.selectList(new QueryWrapper<CoreJobUser>()
                .eq("is_deleted", 0)
                .eq("user_id", data.getId()));
            // A leader with no job rows makes the whole call return null rather than a partial
            // result.
            if (CollUtil.isEmpty(jobUsers)) {
              return null;
            }
            // All non-deleted jobs are indexed by id, so job rows that point at a deleted or
            // missing job are skipped.
            List<CoreJob> list = coreJobService.list(new QueryWrapper<CoreJob>()
                .eq("is_deleted", 0));
            Map<Object, CoreJob> id = CollUtil.fieldValueMap(list, "id");
            for (CoreJobUser jobUser : jobUsers) {
              CoreJob coreJob = id.get(jobUser.getJobId());
              if (ObjectUtil.isNotEmpty(coreJob)) {
                ApiJobListVo apiJobListVo = new ApiJobListVo();
                apiJobListVo.setId(coreJob.getId());
                apiJobListVo.setName(coreJob.getName());
                apiJobListVo.setRemark(coreJob.getRemark());
                jobListVos.add(apiJobListVo);
              }
            }

            if (ObjectUtil.isNotEmpty(byId)) {
              CoreUserOrgan organNo = coreUserOrganService.getOne(new LambdaQueryWrapper<CoreUserOrgan>()
                  .eq(CoreUserOrgan::getIsDeleted, 0)
                  .eq(CoreUserOrgan::getUserNo, byId.getNo()).last("limit 1"));
              if (ObjectUtil.isNotEmpty(organNo)) {
                departmentVo.setNo(organNo.getOrganNo());
                CoreModeOrgan organName = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
                    .eq(CoreModeOrgan::getIsDeleted, 0)
                    .eq(CoreModeOrgan::getNo, organNo.getOrganNo()).last("limit 1"));
                if (ObjectUtil.isNotEmpty(organName)) {
                  departmentVo.setName(organName.getName());
                  // Organ type 1 is labelled 行政部门 and type 2 学院; other types leave the department
                  // type unset.
                  if (organName.getType() == 1) {
                    departmentVo.setType("行政部门");
                  } else if (organName.getType() == 2) {
                    departmentVo.setType("学院");
                  }
                }
              }
            }

          }
      } else {
        CoreUserStudent student = coreUserStudentService.getOne(new LambdaQueryWrapper<CoreUserStudent>()
            .eq(CoreUserStudent::getIsDeleted, 0)
            .eq(CoreUserStudent::getUserId, data.getId())
            .last("limit 1"));
        if (ObjectUtil.isNotEmpty(student)) {
          departmentVo.setNo(student.getDepartmentNo());
          departmentVo.setName(student.getDepartmentName());
          departmentVo.setType("学院");
          apiStudentVo.setMajorNo(student.getMajorNo());
          apiStudentVo.setMajorName(student.getMajorName());
          apiStudentVo.setClassNo(student.getClassNo());
          apiStudentVo.setClassName(student.getClassName());
          // The counselor comes from the first non-deleted leader row whose target is the student,
          // whatever its job id.
          CoreUserLeader leaderNo = coreUserLeaderService.getOne(new LambdaQueryWrapper<CoreUserLeader>()
              .eq(CoreUserLeader::getIsDeleted, 0)
              .eq(CoreUserLeader::getTargetId, data.getId()).last("limit 1"));
          if (ObjectUtil.isNotEmpty(leaderNo)) {
            CoreUser byId = getById(leaderNo.getUserId());
            if (ObjectUtil.isNotEmpty(byId)) {
              apiStudentVo.setFdyNo(byId.getNo());
              apiStudentVo.setFdyName(byId.getName());
            }
          }
        }

      }
      apiUserFullVo.setDepartment(departmentVo);
      apiUserFullVo.setStudent(apiStudentVo);
      apiUserFullVo.setJobList(jobListVos);
    }
    return apiUserFullVo;
  }

  /**
   * 用户基本信息
   */
  public ApiUserVo userBaseList(String id, String no) {
    // The number is used only when it is set and the id is empty; in any other case the id
    // decides.
    LambdaQueryWrapper<CoreUser> wrapper = new LambdaQueryWrapper<CoreUser>()
        .eq(CoreUser::getIsDeleted, 0);
    if (StrUtil.isNotEmpty(no) && StrUtil.isEmpty(id)) {
      wrapper.eq(CoreUser::getNo, no);
    } else {
      wrapper.eq(CoreUser::getId, id);
    }
    CoreUser one = getOne(wrapper.last("limit 1"));
    // BeanUtil.copyProperties returns null for a null source, so a missing user gives a null
    // result.
    ApiUserVo apiUserVo = BeanUtil.copyProperties(one, ApiUserVo.class);
    if (ObjectUtil.isNotEmpty(one)) {
      QueryWrapper<ApiTypeVo> queryWrapper = new TQueryWrapper<ApiTypeVo>()
          .eqNotEmpty("cut.id", one.getTypeId())
          .eqNotEmpty("cce.id", one.getEnumType())
          .eq("cu.is_deleted", 0);
      List<ApiTypeVo> typeList = getBaseMapper().apiUserTypeVo(queryWrapper);
      // Each type row overwrites the previous one, so the last row wins. Sex 0 maps to 女, 1 to 男,
      // and anything else to 未知.
      for (ApiTypeVo apiTypeVo : typeList) {
        if (ObjectUtil.isNotEmpty(apiTypeVo)) {
          apiUserVo.setStatusName(apiTypeVo.getStatusName());
          apiUserVo.setTypeName(apiTypeVo.getTypeName());
          if (one.getSex() == 0) {
            apiUserVo.setSex("女");
          } else if (one.getSex() == 1) {
            apiUserVo.setSex("男");
          } else {
            apiUserVo.setSex("未知");
          }
        }
      }

    }
    return apiUserVo;
  }

  /**
   * 根据职能查所有人分页
   */
  public List<ApiUserVo> userPage(ApiUserPageDTO dto) {
    // User types and enum names are loaded once, so each result row is labelled from memory
    // instead of by a query per row.
    List<CoreUserType> userTypeList = coreUserTypeService.list(new LambdaQueryWrapper<CoreUserType>()
        .eq(CoreUserType::getIsDeleted, 0));
    List<CoreConfigEnum> configEnumList = coreConfigEnumMapper.selectList(new LambdaQueryWrapper<CoreConfigEnum>()
        .eq(CoreConfigEnum::getIsDeleted, 0));
    Map<Object, CoreUserType> userTypeMap = CollUtil.fieldValueMap(userTypeList, "id");
    Map<Object, Object> userEnumMap = CollUtil.fieldValueAsMap(configEnumList, "id", "name");
    QueryWrapper<ApiUserVo> wrapper = new TQueryWrapper<ApiUserVo>()
        .eqNotEmpty("cus.major_no", dto.getMajorNo())
        .eqNotEmpty("cus.class_no", dto.getClassNo())
        .eqNotEmpty("cju.job_id", dto.getJobId())
        .eqNotEmpty("cut.id", dto.getUserType())
        .eqNotEmpty("cut.flag", dto.getUserFlag())
        .eqNotEmpty("cu.enum_type", dto.getEnumType())
        .eq("cu.is_deleted", 0);
    // Pages by key instead of by offset: the client sends the last cu.id it received and gets rows
    // with a greater id, up to pageSize, which is 10 when absent.
    if (StrUtil.isNotEmpty(dto.getLastId())) {
      wrapper.gt("cu.id", dto.getLastId());
    }
    if (ObjectUtil.isEmpty(dto.getPageSize())) {
      dto.setPageSize(10L);
    }
    // A college number matches either a student's department or a staff member's organ. The
    // and(...) keeps the OR in parentheses.
    if (StrUtil.isNotEmpty(dto.getCollegeNo())) {
      wrapper.and(e -> e.eq("cus.department_no", dto.getCollegeNo()).or().eq("cuo.organ_no", dto.getCollegeNo()));
    }
    List<ApiUserVo> list = getBaseMapper().apiUserPage(dto.getJobId(), dto.getPageSize(), wrapper);
    for (ApiUserVo apiUserVo : list) {
      Object typeMap = userTypeMap.get(apiUserVo.getTypeId());
      if (ObjectUtil.isNotEmpty(typeMap)) {
        // The type entry is converted to JSON only to read its name field.
        JSONObject jsonObject = JSONUtil.parseObj(typeMap);
        Object name = jsonObject.get("name");
        apiUserVo.setTypeName(name.toString());
      }
      Object enumMap = userEnumMap.get(apiUserVo.getEnumType());
      if (ObjectUtil.isNotEmpty(enumMap)) {
        apiUserVo.setStatusName(enumMap.toString());
      }
    }

    return list;
  }

  /**
   * 保存用户信息
   */
  public RedisUser saveUser(FreshmanRegistrationDTO dto) {
    // Creates or updates the user by number and marks it with enum type "1". save or updateById is
    // chosen by whether the row already has an id.
    CoreUser user = getOne(new LambdaQueryWrapper<CoreUser>()
        .eq(CoreUser::getIsDeleted, 0)
        .eq(CoreUser::getNo, dto.getUserNo())
        .last("limit 1"));

    if (user == null) {
      user = new CoreUser();
      user.setNo(dto.getUserNo());
    }
    user.setName(dto.getName());
    user.setSex(dto.getSex());
    user.setPhone(dto.getPhone());
    user.setIdCard(dto.getIdCard());
    user.setEnumType("1");
    user.setTypeId(dto.getTypeId());
    if (StrUtil.isEmpty(user.getId())) {
      save(user);
    } else {
      updateById(user);
    }

    // Only a non-frozen student row is reused. If the user has only frozen rows, a new non-frozen
    // row is inserted next to them.
    CoreUserStudent student = coreUserStudentService.getOne(new LambdaQueryWrapper<CoreUserStudent>()
        .eq(CoreUserStudent::getIsDeleted, 0)
        .eq(CoreUserStudent::getUserId, user.getId())
        .eq(CoreUserStudent::getIsFreeze, 0)
        .last("limit 1"));
    if (student == null) {
      student = new CoreUserStudent();
      student.setUserNo(dto.getUserNo());
      student.setUserId(user.getId());
      student.setIsFreeze(0);
    }

    student.setGrade(dto.getGrade());
    student.setCampusNo(dto.getCampusNo());
    student.setCampusName(dto.getCampusName());
    student.setDepartmentNo(dto.getCollegeNo());
    student.setDepartmentName(dto.getCollegeName());
    student.setMajorNo(dto.getMajorNo());
    student.setMajorName(dto.getMajorName());
    student.setClassNo(dto.getOrganNo());
    student.setClassName(dto.getOrganName());

    if (StrUtil.isEmpty(student.getId())) {
      coreUserStudentService.save(student);
    } else {
      coreUserStudentService.updateById(student);
    }

    // The cache entry starts from the student row's properties, then takes identity and contact
    // data from the user. Its type is "2", and the type name is looked up only when a typeId is
    // supplied.
    RedisUser redisUser = new RedisUser();
    BeanUtil.copyProperties(student, redisUser);
    redisUser.setId(user.getId());
    redisUser.setNo(dto.getUserNo());
    redisUser.setName(user.getName());
    redisUser.setSex(String.valueOf(dto.getSex()));
    redisUser.setAvatar(user.getAvatar());
    redisUser.setType("2");
    redisUser.setPhone(user.getPhone());
    redisUser.setEnumType("1");
    if (StrUtil.isNotEmpty(dto.getTypeId())) {
      CoreUserType byId = coreUserTypeService.getById(dto.getTypeId());
      if (byId != null) {
        redisUser.setTypeName(byId.getName());
      }
    }

    redisDataService.saveUser(redisUser);
    return redisUser;
  }

  /**
   * 新生入学缓存
   */
  public void freshmanRegistration(List<FreshmanRegistrationDTO> listDto) {
    // Records are handled one by one. saveOrgan must run first because it writes the campus,
    // college, major and class numbers into the DTO, which saveUser then copies.
    for (FreshmanRegistrationDTO dto : listDto) {
      saveOrgan(dto);
      RedisUser user = saveUser(dto);
      // Validator.validateNotEmpty throws a ValidateException when the saved user has no id. This
      // stops the rest of the batch at that DTO.
      Validator.validateNotEmpty(user.getId(), "无法重缓存获取用户信息");

      CoreUserCommunication communication = getCoreUserCommunicationService().getOne(new LambdaQueryWrapper<CoreUserCommunication>()
          .eq(CoreUserCommunication::getIsDeleted, 0)
          .eq(CoreUserCommunication::getUserId, user.getId())
          .last("limit 1"));

      if (communication == null) {
        communication = new CoreUserCommunication();
      }
      // All matching DTO properties are copied over the existing or new row. userId is set after
      // the copy, so the DTO cannot change it.
      BeanUtil.copyProperties(dto, communication);
      communication.setUserId(user.getId());

      getCoreUserCommunicationService().saveOrUpdate(communication);

      CoreUserInfo userInfo = coreUserInfoService.getOne(new LambdaQueryWrapper<CoreUserInfo>()
          .eq(CoreUserInfo::getIsDeleted, 0)
          .eq(CoreUserInfo::getUserId, user.getId())
          .last("limit 1"));

      if (userInfo == null) {
        userInfo = new CoreUserInfo();
      }
      BeanUtil.copyProperties(dto, userInfo);
      userInfo.setIsDeleted(0);
      userInfo.setUserId(user.getId());
      coreUserInfoService.saveOrUpdate(userInfo);

      // A non-empty family list replaces the stored one: existing rows are soft-deleted first,
      // then each entry is saved through saveOrUpdate. An empty or null list leaves the stored
      // family rows untouched.
      if (CollUtil.isNotEmpty(dto.getFamilyInfos())) {
        getFamilyInformationService().update(new LambdaUpdateWrapper<CoreUserFamilyInformation>().eq(CoreUserFamilyInformation::getUserId, user.getId()).set(CoreUserFamilyInformation::getIsDeleted, 1));
        for (FreshmanRegistrationDTO.FamilyInfo info : dto.getFamilyInfos()) {
          CoreUserFamilyInformation familyInformation = new CoreUserFamilyInformation();
          BeanUtil.copyProperties(info, familyInformation);
          familyInformation.setUserId(user.getId());
          getFamilyInformationService().saveOrUpdate(familyInformation);
        }
      }

      // Counselor numbers are resolved through the Redis cache, and entries that come back without
      // an id are skipped. For each counselor, the class_fdy job row is created if missing, with
      // ext1 set to the counselor's department. A leader link to the student is also created if
      // missing, so rerunning the import does not duplicate links.
      if (CollUtil.isNotEmpty(dto.getFdyNoList())) {
        List<RedisUser> userList = getRedisDataService().getUser(dto.getFdyNoList());
        userList.forEach(e -> {
          if (StrUtil.isEmpty(e.getId())) {
            return;
          }

          CoreJobUser jobUser = coreJobUserMapper.selectOne(new LambdaQueryWrapper<CoreJobUser>()
              .eq(CoreJobUser::getIsDeleted, 0)
              .eq(CoreJobUser::getUserId, e.getId())
              .eq(CoreJobUser::getJobId, "class_fdy"));

          if (jobUser == null) {
            jobUser = new CoreJobUser();
            jobUser.setUserId(e.getId());
            jobUser.setJobId("class_fdy");
            jobUser.setExt1(e.getDepartmentNo());
            coreJobUserMapper.insert(jobUser);
          }

          CoreUserLeader coreUserLeader = (CoreUserLeader) getCoreUserLeaderService().getOne(new LambdaQueryWrapper<CoreUserLeader>()
              .eq(DaoBase::getIsDeleted, 0)
              .eq(CoreUserLeader::getUserId, e.getId())
              .eq(CoreUserLeader::getJobId, "class_fdy")
              .eq(CoreUserLeader::getTargetId, user.getId())
              .last("limit 1"));

          if (coreUserLeader == null) {
            coreUserLeader = new CoreUserLeader();
            coreUserLeader.setJobId("class_fdy");
            coreUserLeader.setUserId(e.getId());
            coreUserLeader.setTargetId(user.getId());
            getCoreUserLeaderService().save(coreUserLeader);
          }
        });
      }

      // Same steps as for the counselor list, using the class_bzr job.
      if (CollUtil.isNotEmpty(dto.getBzrNoList())) {
        List<RedisUser> userList = getRedisDataService().getUser(dto.getBzrNoList());
        userList.forEach(e -> {
          if (StrUtil.isEmpty(e.getId())) {
            return;
          }

          CoreJobUser jobUser = coreJobUserMapper.selectOne(new LambdaQueryWrapper<CoreJobUser>()
              .eq(CoreJobUser::getIsDeleted, 0)
              .eq(CoreJobUser::getUserId, e.getId())
              .eq(CoreJobUser::getJobId, "class_bzr"));

          if (jobUser == null) {
            jobUser = new CoreJobUser();
            jobUser.setUserId(e.getId());
            jobUser.setJobId("class_bzr");
            jobUser.setExt1(e.getDepartmentNo());
            coreJobUserMapper.insert(jobUser);
          }

          CoreUserLeader coreUserLeader = (CoreUserLeader) getCoreUserLeaderService().getOne(new LambdaQueryWrapper<CoreUserLeader>()
              .eq(DaoBase::getIsDeleted, 0)
              .eq(CoreUserLeader::getUserId, e.getId())
              .eq(CoreUserLeader::getJobId, "class_bzr")
              .eq(CoreUserLeader::getTargetId, user.getId())
              .last("limit 1"));

          if (coreUserLeader == null) {
            coreUserLeader = new CoreUserLeader();
            coreUserLeader.setJobId("class_bzr");
            coreUserLeader.setUserId(e.getId());
            coreUserLeader.setTargetId(user.getId());
            getCoreUserLeaderService().save(coreUserLeader);
          }
        });
      }
      // A registration row is created only when none exists for the number, with isRegister 1 and
      // the educational system. An existing row is left as it is.
      CoreUserRegistrationInfo one = coreUserRegistrationInfoService.getOne(new LambdaQueryWrapper<CoreUserRegistrationInfo>()
          .eq(CoreUserRegistrationInfo::getIsDeleted, 0)
          .eq(CoreUserRegistrationInfo::getUserNo, user.getNo())
          .last("limit 1"));
      if (one == null) {
        one = new CoreUserRegistrationInfo();
        one.setUserNo(user.getNo());
        one.setIsRegister(1);
        one.setIsDeleted(0);
        one.setSchoolSystem(dto.getEducationalSystem());
        coreUserRegistrationInfoService.save(one);
      }
    }
  }

  /**
   * 创建组织
   */
  private void saveOrgan(FreshmanRegistrationDTO dto) {
    // Resolves each organ level by name, creates missing ones, and writes the resulting numbers
    // into the DTO. A campus is never created; if its name is unknown, the DTO keeps the campus
    // number it arrived with.
    CoreModeOrganSchool school = coreOrganSchoolService.getOne(new LambdaQueryWrapper<CoreModeOrganSchool>()
        .eq(CoreModeOrganSchool::getName, dto.getCampusName())
        .eq(DaoBase::getIsDeleted, 0)
        .last("limit 1"));
    if (school != null) {
      dto.setCampusNo(school.getNo());
    }

    CoreModeOrgan college = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
        .eq(DaoBase::getIsDeleted, 0)
        .eq(CoreModeOrgan::getName, dto.getCollegeName())
        .eq(CoreModeOrgan::getLevel, 1)
        .last("limit 1"));

    // A new college is type 2, enabled and level 1, numbered by setNumber with no parent. It sorts
    // after the current maximum among non-deleted level-1 organs: if the highest sort is 7, it
    // gets 8.
    if (college == null) {
      college = new CoreModeOrgan();
      college.setType(2);
      college.setName(dto.getCollegeName());
      college.setIsUsed(1);
      college.setLevel(1);
      college.setNo(coreModeOrganService.setNumber("", ""));
      college.setSort(coreModeOrganService.getBaseMapper().max(
          new LambdaQueryWrapper<CoreModeOrgan>()
              .eq(DaoBase::getIsDeleted, 0)
              .eq(CoreModeOrgan::getLevel, college.getLevel())) + 1);
      coreModeOrganService.save(college);
    }
    dto.setCollegeNo(college.getNo());

    // Majors are matched by name and level 2. A new major is linked to the college as parent and
    // numbered from the college through setNumber.
    CoreModeOrgan major = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
        .eq(DaoBase::getIsDeleted, 0)
        .eq(CoreModeOrgan::getName, dto.getMajorName())
        .eq(CoreModeOrgan::getLevel, 2)
        .last("limit 1"));

    if (major == null) {
      major = new CoreModeOrgan();
      major.setType(2);
      major.setParent(college.getId());
      major.setName(dto.getMajorName());
      major.setIsUsed(1);
      major.setLevel(2);
      major.setNo(coreModeOrganService.setNumber(college.getNo(), college.getId()));
      major.setSort(coreModeOrganService.getBaseMapper().max(
          new LambdaQueryWrapper<CoreModeOrgan>()
              .eq(DaoBase::getIsDeleted, 0)
              .eq(CoreModeOrgan::getLevel, college.getLevel())) + 1);

      coreModeOrganService.save(major);

    }
    dto.setMajorNo(major.getNo());

    // Classes are matched by name within the resolved major, so equal class names under different
    // majors stay separate.
    CoreModeOrgan className = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
        .eq(DaoBase::getIsDeleted, 0)
        .eq(CoreModeOrgan::getName, dto.getOrganName())
        .eq(CoreModeOrgan::getParent, major.getId())
        .eq(CoreModeOrgan::getLevel, 3)
        .last("limit 1"));

    if (className == null) {
      className = new CoreModeOrgan();
      className.setType(2);
      className.setParent(major.getId());
      className.setName(dto.getOrganName());
      className.setIsUsed(1);
      className.setLevel(3);
      // A new class number is derived from the major's number and id by setNumber.
      className.setNo(coreModeOrganService.setNumber(major.getNo(), major.getId()));
      className.setSort(coreModeOrganService.getBaseMapper().max(new LambdaQueryWrapper<CoreModeOrgan>()
          .eq(DaoBase::getIsDeleted, 0)
          .eq(CoreModeOrgan::getLevel, major.getLevel())) + 1);

      coreModeOrganService.save(className);
    }
    dto.setOrganNo(className.getNo());
  }


  /**
   * 入学信息登记
   */
  public void enrolInformation(EnrolInformationDTO dto) {
    // The student must already be in the Redis cache; an empty id stops the call with a
    // ValidateException.
    RedisUser user = redisDataService.getUser(dto.getNo(), true);
    Validator.validateNotEmpty(user.getId(), "无法重缓存获取用户信息");
    CoreUserEnrolInformation enrolInformation = getCoreUserEnrolInformationService().getOne(new LambdaQueryWrapper<CoreUserEnrolInformation>()
        .eq(CoreUserEnrolInformation::getIsDeleted, 0)
        .eq(CoreUserEnrolInformation::getUserId, user.getId())
        .last("limit 1"));

    if (enrolInformation == null) {
      enrolInformation = new CoreUserEnrolInformation();
    }
    // The DTO is copied over the existing or new row, then userId and userNo from the cache
    // replace whatever the copy set.
    BeanUtil.copyProperties(dto, enrolInformation);
    enrolInformation.setUserId(user.getId());
    enrolInformation.setUserNo(user.getNo());

    getCoreUserEnrolInformationService().saveOrUpdate(enrolInformation);

    CoreUserRegistrationInfo one = coreUserRegistrationInfoService.getOne(new LambdaQueryWrapper<CoreUserRegistrationInfo>()
        .eq(CoreUserRegistrationInfo::getIsDeleted, 0)
        .eq(CoreUserRegistrationInfo::getUserNo, user.getNo())
        .last("limit 1"));

    // The registration row is updated only when one exists. Its graduate date comes from the DTO,
    // and its xjStutus field becomes "1".
    if (one != null) {
      one.setGraduateDate(dto.getGraduateTme());
      one.setXjStutus("1");
      coreUserRegistrationInfoService.updateById(one);
    }
  }

  /**
   * 学生管理
   */
  public Page<CoreUserInfoVo> xshxList(ResponsibilityDTO req) {
    // Any exception inside, including the ValidateException raised by the permission checks, is
    // caught at the end and turned into an empty Page. A refused request therefore looks the same
    // to callers as an empty result.
    try {
      String typeName = "";
      // Types 1 and 2 become the type-name filters 本科生 and 研究生; other values leave typeName empty.
      if (req.getType() != null) {
        if (req.getType() == 1) {
          typeName = "本科生";
        }
        if (req.getType() == 2) {
          typeName = "研究生";
        }
      }
      QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
          .eqNotEmpty("cus.department_no", req.getDepartmentNo())
          .eqNotEmpty("cus.major_no", req.getMajorNo())
          .eqNotEmpty("cus.class_no", req.getClassNo())
          .eqNotEmpty("cus.grade", req.getGrade())
          .eqNotEmpty("cus.campus_no", req.getCampusNo())
          .eqNotEmpty("cut.name", typeName)
          .eqNotEmpty("cus.is_triune", req.getIsTriune())
          .eqNotEmpty("cus.is_gat", req.getIsGat())
          .eqNotEmpty("cus.is_jxrys", req.getIsJxrys())
          .eqNotEmpty("cu.enum_type", req.getEnumType())

          .eqNotEmpty("cui.xy_difficulty", req.getXyDifficulty())
          .eqNotEmpty("cui.jj_difficulty", req.getJjDifficulty())
          .eqNotEmpty("cui.xl_difficulty", req.getXlDifficulty())

          .eqNotEmpty("cui.is_xwzs", req.getIsXwzs())
          .eqNotEmpty("cui.is_ssmz", req.getIsSsmz())
          .eqNotEmpty("cui.religion", req.getReligion())
          .eq("cu.is_deleted", 0)
          .eq("cut.flag", 2);
      // Students are limited to the departments that ManagerOrganController.listOrgan returns for
      // enabled level-1 organs of type 2, with pageSize -1.
      OrganDTO organDTO = new OrganDTO();
      organDTO.setPageSize(-1L);
      organDTO.setType("2");
      organDTO.setIsUsed("1");
      organDTO.setLevel("1");
      List<OrganPageVo> data = ((ManagerOrganController) SpringUtil.getBean(ManagerOrganController.class)).listOrgan(organDTO).getData();
      List<String> departNo = data.stream().map(CoreModeOrgan::getNo).collect(Collectors.toList());
      wrapper.in("cus.department_no", departNo);
      // Three cases. Without userIds and without table, the keyword search applies; with userIds,
      // the result is limited to those ids; with a table but no userIds, the method returns an
      // empty page.
      if (CollUtil.isEmpty(req.getUserIds()) && CollUtil.isEmpty(req.getTable())) {
        getKeyWord(req, wrapper);
      } else if (CollUtil.isNotEmpty(req.getUserIds())) {
        wrapper.in("cu.id", req.getUserIds());
      } else {
        return new Page<>();
      }

      // Scope checks are substring tests on the comma-joined job list, made in order.
      // school_leader sees everything. depart_leader wins over class_fdy and class_bzr, so
      // "depart_leader,class_fdy" is scoped by department. Counselors and class teachers see only
      // their linked students, and anyone else must be an ops user of either kind.
      if (!StrUtil.contains(req.getJobId(), "school_leader")) {
        // 行政老师 只有所在组织及子级组织
        if (StrUtil.contains(req.getJobId(), "depart_leader")) {
          UserJobDTO jobDTO = new UserJobDTO();
          jobDTO.setId(TsTokenConfig.get().getId());
          jobDTO.setType("2");
          jobDTO.setJobId("depart_leader");
          Map<String, Object> map = getCoreOrganLeaderService().userJob(jobDTO);
          CharSequence organNo = (CharSequence) map.get("organNo");
          Validator.validateTrue(CollUtil.isNotEmpty(map) && StrUtil.isNotEmpty(organNo), "没有管理组织");
          wrapper.in("cus.department_no", StrUtil.split(organNo, ","));

        } else if (StrUtil.contains(req.getJobId(), "class_fdy")
            || StrUtil.contains(req.getJobId(), "class_bzr")) {
          // 辅导员或班主任 查出所管学生
          List<CoreUserLeader> list = coreUserLeaderService.list(new LambdaQueryWrapper<CoreUserLeader>()
              .eq(CoreUserLeader::getIsDeleted, 0)
              .eq(CoreUserLeader::getUserId, TsTokenConfig.get().getId())
              .and(e1 -> e1.eq(CoreUserLeader::getJobId, "class_fdy")
                  .or().eq(CoreUserLeader::getJobId, "class_bzr"))
          );

          // Duplicates are removed because a student linked to the same user as both class_fdy and
          // class_bzr appears in two leader rows.
          List<String> idList = CollUtil.distinct(CollUtil.map(list, CoreUserLeader::getTargetId, true));
          Validator.validateFalse(CollUtil.isEmpty(idList), "没有管理学生");
          wrapper.in("cu.id", idList);
        } else {
          if (!isUserOps(TsTokenConfig.get().getId(), false)) {
            Validator.validateFalse(true, "没有权限");
          }
        }
      }
      // With no enumType given, the default set 1, 2, 5, 16 is applied.
      wrapper.in(StrUtil.isEmpty(req.getEnumType()), "cu.enum_type", "1", "2", "5", "16");

      // getSonDynamic runs even when dynamicId is empty, because Java evaluates the arguments
      // before wrapper.in checks the condition; the list is then ignored.
      wrapper.in(StrUtil.isNotEmpty(req.getDynamicId()), "cu.dynamic_id", getSonDynamic(req.getDynamicId()));

      List<String> tagId = StrUtil.split(req.getTagId(), ",");
      Page<CoreUserInfoVo> coreUserInfoVoPage = null;
      wrapper.orderByDesc("cus.integrity");
      IdPageDTO idPageDTO = new IdPageDTO();
      idPageDTO.setId(req.getJobId());
      // If any job of the current user carries ext2 "1", the tag join query tagXshxList is used.
      // It is limited to the user's own jobs through cju.user_id and grouped by student to
      // collapse repeats from the join. Otherwise tag ids are first turned into user numbers, and
      // if no tagged user matches, the result is an empty page.
      List<JobInfoVo> job = getJob();
      List<String> collect = job.stream().map(JobInfoVo::getExt2).collect(Collectors.toList());
      if (CollUtil.contains(collect, "1")) {
        if (CollUtil.isNotEmpty(tagId)) {
          wrapper.in("cjt.tag_id", tagId);
        }
        wrapper.eq("cju.user_id", TsTokenConfig.get().getId());
        wrapper.groupBy("cu.id");
        coreUserInfoVoPage = getBaseMapper().tagXshxList(req.pageObj(), wrapper);
      } else {
        if (CollUtil.isNotEmpty(tagId)) {
          List<CoreUserTag> list1 = coreUserTagService.list(new LambdaQueryWrapper<CoreUserTag>()
              .eq(CoreUserTag::getIsDeleted, 0)
              .in(CoreUserTag::getTagId, tagId));
          List<String> collect1 = list1.stream().map(CoreUserTag::getUserNo).collect(Collectors.toList());
          if (CollUtil.isEmpty(collect1)) {
            return new Page<>();
          }
          wrapper.in("cu.no", collect1);
        }
        coreUserInfoVoPage = getBaseMapper().xshxList(req.pageObj(), wrapper);
      }
      // Dynamics are loaded once into a map, so getDynamicCascade resolves each record without
      // extra queries. The tag lookup and the four getEnumValue calls still run one query each per
      // record.
      List<CoreUserDynamic> dynamicList = coreUserDynamicService.list();
      Map<String, CoreUserDynamic> dynamicMap = CollUtil.fieldValueMap(dynamicList, "id");
      for (CoreUserInfoVo record : coreUserInfoVoPage.getRecords()) {
        UserTagInfo userTags = coreUserTagService.getBaseMapper().getUserTags(record.getId());
        if (userTags != null) {
          record.setTags(userTags.toTagList());
        } else {
          record.setTags(new ArrayList<>());
        }
        record.setDynamic(getDynamicCascade(dynamicMap, record.getDynamic()));
        // Stored codes are replaced with enum names; a code with no enum row is kept as it is.
        record.setXyDifficulty(getEnumValue("xy_difficulty", record.getXyDifficulty()));
        record.setJjDifficulty(getEnumValue("jj_difficulty", record.getJjDifficulty()));
        record.setXlDifficulty(getEnumValue("xl_difficulty", record.getXlDifficulty()));
        record.setIsXwzs(getEnumValue("is_xwzs", record.getIsXwzs()));
      }

      return coreUserInfoVoPage;
    } catch (Exception e) {
      return new Page<>();
    }
  }

  /**
   * 获取组列表
   */
  public List<GroupListVo> groupListVos(TokenBean bean, String name) {
    // Picks menus for PC or mobile from the User-Agent header. A mobile agent selects menu type 2,
    // any other agent type 1, and type 0 menus show on both.
    UserAgent parse = UserAgentParser.parse(ServletKit.getHeader(ServletKit.getRequest(), "User-Agent", Charset.defaultCharset()));
    boolean mobile = parse != null && parse.isMobile();
    String userId = bean.getId();
    String no = bean.getExtra();
    // A super ops user gets userId set to null. This skips the per-user filters below, so such a
    // user sees every enabled top-level menu that matches the name.
    boolean userOps = isUserOps(userId, true);
    if (userOps) {
      userId = null;
    }
    int cmmType = mobile ? 2 : 1;

    QueryWrapper<GroupMenuVo> queryWrapper = new QueryWrapper<GroupMenuVo>()
        .eq("cmm.is_deleted", 0)
        .eq("cmm.level", 1)
        .like(StrUtil.isNotEmpty(name), "cmm.name", name)
        .eq("cmm.is_enable", 1)
        .and(e -> e.eq("cmm.type", 0).or().eq("cmm.type", cmmType));
    if (StrUtil.isNotEmpty(userId)) {
      RedisUser user = getRedisDataService().getUser(userId, false);
      // Menus with is_auth = 1 must be linked to the user through cur.user_id, and the {0}
      // placeholder lets MyBatis-Plus bind userId as a parameter. The having clause keeps menus
      // for user type 0 or for the cached user's own type.
      queryWrapper.apply("if (cmm.is_auth = 1,cur.user_id = {0},1 = 1)", userId);
      String userType = StrUtil.isEmpty(user.getType()) ? "" : " or cmm.user_type=" + user.getType();
      queryWrapper.having("cmm.user_type=0 " + userType);
    }
    List<GroupMenuVo> menu = getCoreModeOrganService().getBaseMapper().getMenu(queryWrapper);
    List<CoreConfigEnum> list = coreConfigEnumMapper.selectList(new LambdaQueryWrapper<CoreConfigEnum>().eq(CoreConfigEnum::getType, "menu_group").eq(CoreConfigEnum::getIsDeleted, 0));
    String form = !mobile ? "pc" : "mobile";
    return handleMenu(list, menu, no, form);
  }

  /**
   * 处理菜单列表归属组
   */
  public List<GroupListVo> handleMenu(List<CoreConfigEnum> list, List<GroupMenuVo> menu, String no, String form) {
    // Groups come from menu_group enum rows, and a menu belongs to the group whose ext equals its
    // mGroupId; groups without menus are dropped. handleUrl runs on every menu once per group, and
    // repeating it is harmless because the to= check stops a second append.
    List<GroupListVo> groupListVos = new ArrayList<>(10);
    list.forEach(group -> {
      List<GroupMenuVo> groupMenuVos = new ArrayList<>(20);
      for (GroupMenuVo vo : menu) {
        handleUrl(vo, no, form);
        if (StrUtil.equals(group.getExt(), vo.getMGroupId())) {
          groupMenuVos.add(vo);
        }
      }
      if (CollUtil.isNotEmpty(groupMenuVos)) {
        GroupListVo groupListVo = BeanUtil.copyProperties(group, GroupListVo.class);
        groupListVo.setGroupMenuVos(groupMenuVos);
        groupListVos.add(groupListVo);
      }
    });
    return groupListVos;
  }

  /**
   * 处理url 携带工号 和 平台
   */
  public void handleUrl(GroupMenuVo vo, String no, String form) {
    // A {} in the URL is filled with the user number, and a second placeholder appended at the end
    // takes "&to=" plus the platform: "/page?u={}" with number A1 on pc becomes
    // "/page?u=A1&to=pc". Without {}, "?to=pc" is appended. A URL that already contains to= gets
    // no platform parameter.
    if (StrUtil.isNotEmpty(vo.getTargetUrl())) {
      boolean containsTO = !vo.getTargetUrl().contains("to=");
      if (vo.getTargetUrl().contains("{}")) {
        vo.setTargetUrl(StrUtil.format(vo.getTargetUrl() + "{}", no, containsTO ? "&to=" + form : ""));
      } else {
        String s = containsTO ? "?to=" + form : "";
        vo.setTargetUrl(vo.getTargetUrl() + s);
      }
    }
  }

  /**
   * 本科生名单 其他人看见
   */
  public List<RedisUser> undergraduateList(ResponsibilityDTO dto, String jobId, boolean flag) {
    // Lists non-deleted users with enum type 1 and type flag 2 as RedisUser rows, ordered by organ
    // sort.
    QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
        .eq("cu.is_deleted", 0)
        .eq("cu.enum_type", 1)
        .eq("cut.flag", 2);
    // Department scoping applies when the job list contains depart_leader or when flag is false.
    // If userJob returns an empty map the list is not restricted, but a map without organNo fails
    // validation.
    if (StrUtil.contains(jobId, "depart_leader") || !flag) {
      UserJobDTO jobDTO = new UserJobDTO();
      jobDTO.setId(TsTokenConfig.get().getId());
      jobDTO.setType("2");
      jobDTO.setJobId("depart_leader");
      Map<String, Object> map = getCoreOrganLeaderService().userJob(jobDTO);
      if (CollUtil.isNotEmpty(map)) {
        CharSequence organNo = (CharSequence) map.get("organNo");
        Validator.validateTrue(CollUtil.isNotEmpty(map) && StrUtil.isNotEmpty(organNo), "没有管理组织");
        wrapper.in("cus.department_no", StrUtil.split(organNo, ","));
      }
    }
    getKeyWord(dto, wrapper);
    wrapper.orderByAsc("cmo.sort");
    List<RedisUser> redisUsers = getBaseMapper().xshxList1(dto.pageObj(), wrapper);
    // Rows whose six organ fields are all null are dropped after paging, so a page can hold fewer
    // rows than its size.
    return redisUsers.stream()
        .filter(ObjectUtil::isNotEmpty)
        .filter(e -> e.getDepartmentNo() != null || e.getDepartmentName() != null
            || e.getMajorNo() != null || e.getMajorName() != null || e.getClassNo() != null || e.getClassName() != null)
        .collect(Collectors.toList());
  }

  /**
   * 模糊查询学生
   */
  private void getKeyWord(ResponsibilityDTO dto, QueryWrapper<CoreUser> wrapper) {
    // The keyword is first matched against number, name and id card over all non-deleted users,
    // and any matches become an id list. With no match, the same columns go to likeColumns on the
    // outer wrapper instead.
    if (StrUtil.isNotEmpty(dto.getKeyword())) {
      List<CoreUser> userList = list(new LambdaQueryWrapper<CoreUser>()
          .eq(CoreUser::getIsDeleted, 0)
          .and(q -> q.like(CoreUser::getNo, dto.getKeyword().trim()).or()
              .like(CoreUser::getName, dto.getKeyword().trim()).or()
              .like(CoreUser::getIdCard, dto.getKeyword().trim()))
      );
      if (CollUtil.isNotEmpty(userList)) {
        List<String> collect = userList.stream().map(CoreUser::getId).collect(Collectors.toList());
        wrapper.in("cu.id", collect);
      } else {
        dto.likeColumns(wrapper, "cu.no", "cu.name", "cu.id_card");
      }
    }
  }

  /**
   * Returns the current user's jobs as a comma-separated list in priority order: the four built-in
   * jobs first, then non-system custom jobs. A user holding class_bzr and depart_leader gets
   * "depart_leader,class_bzr". Jobs outside this list are dropped, and a user with no jobs gets an
   * empty string.
   */
  public String getJobId() {
    List<CoreJobUser> jobUsers = getCoreJobUserMapper().selectList(new QueryWrapper<CoreJobUser>()
        .eq("is_deleted", 0)
        .eq("user_id", TsTokenConfig.get().getId()));
    List<String> jobList = CollUtil.distinct(CollUtil.map(jobUsers, CoreJobUser::getJobId, true));
    if (CollUtil.isEmpty(jobList)) {
      return "";
    }
    List<String> jobArray = CollUtil.newArrayList("school_leader", "depart_leader"
        , "class_fdy", "class_bzr"
    );

    List<CoreJob> customList = getCoreJobService().list(new LambdaQueryWrapper<CoreJob>()
        .eq(CoreJob::getIsDeleted, 0)
        .eq(CoreJob::getIsSystem, 0));
    jobArray.addAll(CollUtil.map(customList, CoreJob::getId, true));
    // The method reference evaluates CollUtil.map once, so the list of held jobs is built once and
    // reused for every contains test.
    List<String> strings = jobArray.stream().filter(CollUtil.map(jobUsers, CoreJobUser::getJobId, true)::contains).collect(Collectors.toList());

    return CollUtil.join(strings, ",");
  }

  /**
   * 学生管理
   */
  public List<CoreUser> jobIdGetUser() {
    // Scopes students the same way as xshxList, with three differences. A user without a
    // recognised job gets the 没有权限 validation error, ops users are not exempt, and errors reach
    // the caller instead of becoming an empty page.
    List<String> enumList = new ArrayList<>();
    enumList.add("1");
    enumList.add("2");
    enumList.add("5");
    enumList.add("16");
    String jobId = getJobId();
    QueryWrapper<CoreUser> wrapper = new QueryWrapper<CoreUser>()
        .eq("cu.is_deleted", 0)
        .eq("cut.is_deleted", 0)
        .eq("cut.flag", 2)
        .in("cu.enum_type", enumList);

    if (!StrUtil.contains(jobId, "school_leader")) {
      // 行政老师 只有所在组织及子级组织
      if (StrUtil.contains(jobId, "depart_leader")) {
        UserJobDTO jobDTO = new UserJobDTO();
        jobDTO.setId(TsTokenConfig.get().getId());
        jobDTO.setType("2");
        jobDTO.setJobId("depart_leader");
        Map<String, Object> map = getCoreOrganLeaderService().userJob(jobDTO);
        CharSequence organNo = (CharSequence) map.get("organNo");
        Validator.validateTrue(CollUtil.isNotEmpty(map) && StrUtil.isNotEmpty(organNo), "没有管理组织");
        wrapper.in("cus.department_no", StrUtil.split(organNo, ","));

      } else if (StrUtil.contains(jobId, "class_fdy")
          || StrUtil.contains(jobId, "class_bzr")) {
        // 辅导员或班主任 查出所管学生
        List<CoreUserLeader> list = coreUserLeaderService.list(new LambdaQueryWrapper<CoreUserLeader>()
            .eq(CoreUserLeader::getIsDeleted, 0)
            .eq(CoreUserLeader::getUserId, TsTokenConfig.get().getId())
            .and(e -> e.eq(CoreUserLeader::getJobId, "class_fdy")
                .or().eq(CoreUserLeader::getJobId, "class_bzr"))
        );

        List<String> idList = CollUtil.distinct(CollUtil.map(list, CoreUserLeader::getTargetId, true));
        Validator.validateFalse(CollUtil.isEmpty(idList), "没有管理学生");
        wrapper.in("cu.id", idList);
      } else {
        Validator.validateFalse(true, "没有权限");
      }
    }

    return getBaseMapper().jobIdGetUser(wrapper);
  }

  /**
   * 根据实体类获取表对应得数据库表名
   */
  public String classNameByTable(String className) {
    // Resolves a simple class name in com.velvavia.zhxg.pojos.dao to its @TableName value. Every
    // failure, including an unknown class or a missing annotation, reaches the caller wrapped in a
    // RuntimeException.
    try {
      Class<?> field = Class.forName(StrUtil.format("com.velvavia.zhxg.pojos.dao.{}", className));
      if (ObjectUtil.isEmpty(field)) {
        throw new ApiException("检查是否有该实体类");
      }
      TableName annotation = field.getAnnotation(TableName.class);
      String value = annotation.value();
      return value;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * 根据字段名获取数据库名
   */
  public String classNameByField(String tableName, String field) {
    // Looks only at fields declared on the class itself, so inherited fields are not found, and an
    // unknown or unannotated field yields an empty string. Exceptions are wrapped in
    // RuntimeException.
    String value = "";
    try {
      Class<?> aClass = Class.forName(StrUtil.format("com.velvavia.zhxg.pojos.dao.{}", tableName));
      if (ObjectUtil.isEmpty(aClass)) {
        throw new ApiException("检查是否有该实体类");
      }
      Field[] declaredFields = aClass.getDeclaredFields();
      for (Field field1 : declaredFields) {
        if (StrUtil.equals(field1.getName(), field)) {
          boolean annotationPresent = field1.isAnnotationPresent(TableField.class);
          if (annotationPresent) {
            TableField annotation1 = field1.getAnnotation(TableField.class);
            value = annotation1.value();
          }
        }
      }
      return value;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  //导出问卷答案json格式
  public String exportAnswer(String json) {
    // Writes to a randomly named xlsx file under the upload path and returns its HTTP path.
    // ExcelFillCellMergeStrategy merges columns 0 to 4 from row 0; columns are 24 wide, header
    // rows 24 high and content rows 20 high. try-with-resources closes the writer, which completes
    // the file before the path is returned.
    FileUploadPath fileUploadPath = FileUploadPath.random("xlsx");
    int[] mergeColumeIndex = {0, 1, 2, 3, 4};
    int mergeRowIndex = 0;
    try (ExcelWriter excelWriter = EasyExcel.write(FileUtil.file(fileUploadPath.getAbsolutePath()))
        .registerWriteHandler(AliExcelUtil.getCustomStyle())
        //单元格宽高
        .registerWriteHandler(new SimpleColumnWidthStyleStrategy(24))
        .registerWriteHandler(new ExcelFillCellMergeStrategy(mergeRowIndex, mergeColumeIndex))
        .registerWriteHandler(new SimpleRowHeightStyleStrategy((short) 24, (short) 20))
        .build()
    ) {
      detailWriteSheet(excelWriter, json);
    }
    return fileUploadPath.getHttpPath();
  }

  /**
   * 第一个sheet填充
   */
  private void detailWriteSheet(ExcelWriter excelWriter, String json) {
    // Expects an object whose "json" key holds an array of groups, where each group's column items
    // may be arrays or single name/value objects. Every pair adds a two-level header (group, name)
    // and one value to a single data row. Group G with pairs N1/V1 and N2/V2 gives headers [G,N1]
    // and [G,N2] and the row [V1,V2].
    JSONObject entries = JSONUtil.parseObj(json);
    Object o = entries.get("json");
    List<ExprotWriteExportDTO> list = JSONUtil.toList(o.toString(), ExprotWriteExportDTO.class);
    System.out.println(list);
    List<List<String>> headList = new ArrayList<>();
    List<List<String>> excelList = new ArrayList<>();
    List<String> arrayList = new ArrayList<>();
    Map<String, Integer> stringIntegerMap = MapUtil.newHashMap();
    for (ExprotWriteExportDTO exportDTO : list) {
      List<Object> column = exportDTO.getColumn();
      for (Object object : column) {
        try {
          // JSONUtil.toList throws when the item is not a JSON array, and the catch then reads it
          // as a single object. Both forms therefore give one header and one value per pair.
          List<ExprotWriteInfoExportDTO> list1 = JSONUtil.toList(object.toString(), ExprotWriteInfoExportDTO.class);
          for (ExprotWriteInfoExportDTO exprotWriteInfoExportDTO : list1) {
            headList.add(CollUtil.newArrayList(exportDTO.getGroup(), exprotWriteInfoExportDTO.getName()));
            arrayList.add(exprotWriteInfoExportDTO.getValue());
          }
        } catch (Exception e) {
          // 不是数组时按单个对象解析
          ExprotWriteInfoExportDTO bean = JSONUtil.toBean(object.toString(), ExprotWriteInfoExportDTO.class);
          headList.add(CollUtil.newArrayList(exportDTO.getGroup(), bean.getName()));
          arrayList.add(bean.getValue());
        }
      }

    }
    excelList.add(arrayList);
    // The sheet has index 0 and is written with the one collected row. An input with no pairs
    // gives a sheet with no headers and one empty row.
    WriteSheet sheet = EasyExcel.writerSheet(0, "学生信息中心").head(headList).build();
    excelWriter.write(excelList, sheet);
  }

  /**
   * 编辑基础信息
   */
  public JSONObject coreUserInfoField(String groupTable, RedisUser user, String job) {
    // Loads a user's rows from the table behind an entity class and hands them, with the job, to
    // UserInfoDealService.checkRemoveColumn. The key column is user_id when the class has userId
    // but no userNo, and user_no whenever it has userNo. The table name comes from @TableName, and
    // the value is passed through sqlStringValue before being formatted into the SQL.
    try {
      Class<?> aClass = Class.forName(StrUtil.format("com.velvavia.zhxg.pojos.dao.{}", groupTable));
      Validator.validateNotNull(aClass, "暂无数据");
      Field[] declaredFields = aClass.getDeclaredFields();
      List<String> list = CollUtil.map(CollUtil.newArrayList(declaredFields), Field::getName, true);
      String sql = "";
      if (CollUtil.contains(list, "userId") && !CollUtil.contains(list, "userNo")) {
        sql = StrUtil.format("select * from {} where is_deleted=0 and user_id='{}'", classNameByTable(groupTable), sqlStringValue(user.getId()));
      } else if (CollUtil.contains(list, "userNo")) {
        sql = StrUtil.format("select * from {} where is_deleted=0 and user_no='{}'", classNameByTable(groupTable), sqlStringValue(user.getNo()));
      }
      List<Map<String, Object>> userInfoSql = getBaseMapper().getUserInfoSql(sql);
      JSONObject entries = SpringUtil.getBean(UserInfoDealService.class).checkRemoveColumn(userInfoSql, groupTable, job, true, user, null);

      return entries;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * 转义 SQL 字符串字面量中的特殊字符
   */
  private static String sqlStringValue(String value) {
    // Doubles backslashes and single quotes for a quoted SQL literal, so a'b\c becomes a''b\\c. A
    // null value becomes the text "null".
    return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * 根据枚举值返回名称
   */
  public String getEnumValue(String type, String value) {
    // Looks up a label by enum type and ext code. Without a matching row the raw value is
    // returned, except that the literal text "null" becomes an empty string.
    CoreConfigEnum coreConfigEnum = coreConfigEnumMapper.selectOne(new QueryWrapper<CoreConfigEnum>()
        .eq("type", type)
        .eq("ext", value)
        .eq("is_deleted", 0)
        .last("limit 1"));
    if (coreConfigEnum != null) {
      return coreConfigEnum.getName();
    }
    return StrUtil.equals(value, "null") ? "" : value;
  }
  /**
   * 学生管理
   */
  public Page<UserListVo> student(UserListDTO dto) {
    // Like studentList, but campus, department, grade and enum type accept comma-separated lists:
    // organNo "01,02" gives cus.department_no IN ('01','02'). Type names are not filled in here.
    if (StrUtil.isEmpty(dto.getEnumType())) {
      dto.setEnumType("1,2,5,16");
    }
    List<String> campusSplit = StrUtil.split(dto.getCampusNo(), ",");
    List<String> organSplit = StrUtil.split(dto.getOrganNo(), ",");
    List<String> gradeSplit = StrUtil.split(dto.getGradeName(), ",");
    List<String> split = StrUtil.split(dto.getEnumType(), ",");
    dto.setFlag(StrUtil.emptyToDefault(dto.getFlag(), "2"));
    List<CoreUserType> list = coreUserTypeService.list(new TLambdaQueryWrapper<CoreUserType>()
        .eqNotEmpty(DaoBase::getId, dto.getTypeId())
        .eq(CoreUserType::getIsDeleted, 0)
        .eq(CoreUserType::getFlag, dto.getFlag()));
    QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
        .eqNotEmpty("cu.type_id", CollUtil.map(list, DaoBase::getId, true))
        .eqNotEmpty("cus.major_no", dto.getMajorNo())
        .eqNotEmpty("cus.class_no", dto.getClassNo())
        .eqNotEmpty("cu.enum_type", dto.getStatus())
        .eqNotEmpty("cus.is_freeze", dto.getIsFreeze())
        .eq("cu.is_deleted", 0);
    //年级
    if (StrUtil.isNotEmpty(dto.getGradeName())) {
      wrapper.in("cus.grade", gradeSplit);
    }
    //部门编号
    if (StrUtil.isNotEmpty(dto.getOrganNo())) {
      wrapper.in("cus.department_no", organSplit);
    }
    //校区编号
    if (StrUtil.isNotEmpty(dto.getCampusNo())) {
      wrapper.in("cus.campus_no", campusSplit);
    }
    // After the default above, enumType is never empty, so this filter always applies.
    if (StrUtil.isNotEmpty(dto.getEnumType())) {
      wrapper.in("cu.enum_type", split);
    }
    wrapper.orderByDesc("cu.id");
    dto.likeColumns(wrapper, "cu.name", "cu.phone", "cu.no");
    Page<UserListVo> page = getBaseMapper().student(dto.pageObj(), wrapper);
    return page;
  }

  /**
   * Loads counselor data for all non-frozen students with enum type 1, 2, 5 or 16, then picks the
   * row for the given number. Each of the four fields is an @-separated string, written as part 1
   * followed by part 0 in brackets, with part 2 as phone and part 3 as work. "a@b@c@d" gives
   * "b(a)", phone c and work d, so a non-empty field needs at least four parts.
   */
  public void getTypeFdyInfo(String userNo, HashMap<String, String> map) {
    QueryWrapper<CoreUserStudent> wrapper = new QueryWrapper<CoreUserStudent>();
    wrapper.eq("cus.is_deleted", 0);
    wrapper.eq("cu.is_deleted", 0);
    wrapper.eq("cus.is_freeze", 0);
    wrapper.in("cu.enum_type", CollUtil.newArrayList(1,2,5,16));
    List<StudentsFdyVo> studentsFdyVos = coreUserStudentService.getBaseMapper().fdyInfo(wrapper);
    Map<Object, StudentsFdyVo> studentsFdyVoMap = CollUtil.fieldValueMap(studentsFdyVos, "userNo");
    StudentsFdyVo fdyVo = studentsFdyVoMap.get(userNo);
    List<String> bzrInfo = StrUtil.split(fdyVo.getBzr(), "@");
    List<String> dutyInfo = StrUtil.split(fdyVo.getFdyDuty(), "@");
    List<String> gradeInfo = StrUtil.split(fdyVo.getFdyGrade(), "@");
    List<String> jxInfo = StrUtil.split(fdyVo.getFdyJx(), "@");
    if (CollUtil.isNotEmpty(bzrInfo)) {
      map.put("bzr", bzrInfo.get(1) + "(" + bzrInfo.get(0) + ")");
      map.put("bzrWork", bzrInfo.get(3));
      map.put("bzrPhone", bzrInfo.get(2));
    }
    if (CollUtil.isNotEmpty(gradeInfo)) {
      map.put("gradeFdy", gradeInfo.get(1) + "(" + gradeInfo.get(0) + ")");
      map.put("gradeFdyWork", gradeInfo.get(3));
      map.put("gradeFdyPhone", gradeInfo.get(2));
    }
    if (CollUtil.isNotEmpty(dutyInfo)) {
      map.put("teacher", dutyInfo.get(1) + "(" + dutyInfo.get(0) + ")");
      map.put("teacherFdyWork", dutyInfo.get(3));
      map.put("teacherFdyPhone", dutyInfo.get(2));
    }
    if (CollUtil.isNotEmpty(jxInfo)) {
      map.put("jxFdy", jxInfo.get(1) + "(" + jxInfo.get(0) + ")");
      map.put("jxFdyWork", jxInfo.get(3));
      map.put("jxFdyPhone", jxInfo.get(2));
    }
  }


  /**
   * Returns the numbers of the same enabled level-1, type-2 organs that xshxList uses to limit
   * departments.
   */
  public List<String> collegeList() {
    OrganDTO organDTO = new OrganDTO();
    organDTO.setPageSize(-1L);
    organDTO.setType("2");
    organDTO.setIsUsed("1");
    organDTO.setLevel("1");
    List<OrganPageVo> data = ((ManagerOrganController) SpringUtil.getBean(ManagerOrganController.class)).listOrgan(organDTO).getData();
    return data.stream().map(CoreModeOrgan::getNo).collect(Collectors.toList());
  }



  /**
   * Uses the same queryDfy rules and type-name filling as teacherList. The difference is that the
   * flag is not defaulted and is applied through eqNotEmpty.
   */
  public Page<TeacherListVo> zcryList(TeacherListDTO dto) {
    LambdaQueryWrapper<CoreUserType> wrapper = new TLambdaQueryWrapper<CoreUserType>()
        .eqNotEmpty(CoreUserType::getFlag, dto.getFlag())
        .eq(CoreUserType::getIsDeleted, 0);

    List<CoreUserType> typeList = coreUserTypeService.list(wrapper);
    if (CollUtil.isEmpty(typeList)) {
      return new Page<>();
    }
    List<String> typeIdList = CollUtil.map(typeList, DaoBase::getId, true);
    if (Boolean.TRUE.equals(dto.getQueryDfy())) {
      typeIdList = null;
    }
    LambdaQueryWrapper<CoreJobUser> queryWrapper = new LambdaQueryWrapper<CoreJobUser>()
        .eq(CoreJobUser::getIsDeleted, 0)
        .eq(CoreJobUser::getJobId, "class_fdy")
        .groupBy(CoreJobUser::getUserId);
    List<CoreJobUser> list = coreOrganLeaderService.getJobUserMapper().selectList(queryWrapper);
    QueryWrapper<CoreUser> wrapper1 = new TQueryWrapper<CoreUser>()
        .eqNotEmpty("cu.source", dto.getSource())
        .eqNotEmpty("cu.no", dto.getOnList())
        .eq("cu.is_deleted", 0);
    if (StrUtil.isNotEmpty(dto.getDepartmentNo())) {
      wrapper1.likeRight("cuo.organ_no", dto.getDepartmentNo());
    }

    List<String> userIdList = CollUtil.map(list, CoreJobUser::getUserId, true);
    if (CollUtil.isEmpty(userIdList) && dto.getQueryDfy() != null) {
      return dto.pageObj();
    }
    if (!Boolean.FALSE.equals(dto.getQueryDfy()) && CollUtil.isNotEmpty(typeIdList)) {
      wrapper1.in("cu.type_id", typeIdList);
    }
    if (Boolean.TRUE.equals(dto.getQueryDfy())) {
      wrapper1.in("cu.id", userIdList);
    } else if (Boolean.FALSE.equals(dto.getQueryDfy()) && CollUtil.isNotEmpty(typeIdList)) {
      List<String> finalTypeIdList = typeIdList;
      wrapper1.and(e -> e.in("cu.type_id", finalTypeIdList)
          .or().in("cu.id", userIdList));
    }
    wrapper1.groupBy("id")
        .orderByDesc("id");
    dto.likeColumns(wrapper1, "cu.name", "cu.no", "cu.phone");
    Page<TeacherListVo> page = getBaseMapper().teacherList(dto.pageObj(), wrapper1);
    for (TeacherListVo record : page.getRecords()) {
      CoreUserType type = CollUtil.findOne(typeList, e -> StrUtil.equals(e.getId(), record.getTypeId()));
      if (ObjectUtil.isNotEmpty(type)) {
        record.setTypeName(type.getName());
      }
    }
    return page;
  }

}
