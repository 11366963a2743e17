/*
 * Serves REST endpoints under /api/user that read and update users, organizations, job assignments
 * and enrolment data, mostly by handing work to CoreUserService and the mappers and sub-services
 * it exposes. Most handlers build MyBatis-Plus query wrappers that keep only rows with is_deleted
 * = 0, pass them to a mapper or service, and wrap the result in ApiResp.respOK. A Redis-backed
 * RedisUser cache sits beside the database: changeState writes to both, and getInfo overlays
 * cached organization fields on the database row. The controller keeps no state of its own beyond
 * the injected services, so handlers do not depend on each other or on call order.
 */
package com.velvavia.zhxg.controller.api;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.NoDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.ClassUserListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.EnrolInformationDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.FreshmanRegistrationDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.JobIdQueryDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.StudentListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserJobDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.ChangeStateDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.ClassStudentVo;
import com.velvavia.zhxg.pojos.vo.manager.user.CollegeUserNoVo;
import com.velvavia.zhxg.pojos.vo.manager.user.OrganTeacherVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentFdyVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.TeacherStudentDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.UserDetailsVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiGetInfoVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiOrganUserVo;
import com.velvavia.zhxg.service.CoreModeOrganService;
import com.velvavia.zhxg.service.CoreUserRegistrationInfoService;
import com.velvavia.zhxg.service.CoreUserService;

import java.io.Serializable;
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
@RequestMapping("/api/user")
@TokenIgnore
public class ApiUserController {
    /**
     * Field-injected collaborators; coreUserService also exposes its own RedisDataService, and
     * changeState uses that one rather than the redisDataService field.
     */
    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreModeOrganService coreModeOrganService;
    @Resource
    CoreUserRegistrationInfoService coreUserRegistrationInfoService;
    @Resource
    RedisDataService redisDataService;
    @PostMapping("/change/state")
    public ApiResp<String> changeState(@Valid @RequestBody ChangeStateDTO dto){
        // Each entry pairs a user number with a new type, and each is applied to the database row
        // and to the cache entry in turn.
        dto.getUserTypeList().forEach(e -> {
            // The raw "limit 1" makes getOne return the first match instead of failing when more
            // than one non-deleted row shares the number.
            CoreUser user = coreUserService.getOne(new LambdaQueryWrapper<CoreUser>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreUser::getNo, e.getUserNo())
                    .last("limit 1"));
            // When no row matches, the database step is skipped but the cache below is still
            // updated.
            if (user != null) {
                user.setEnumType(e.getType());
                coreUserService.updateById(user);
            }
            // The cache entry is fetched and rewritten whether or not a database row was found, so
            // the cache carries the new type either way.
            RedisUser redisUser = coreUserService.getRedisDataService().getUser(e.getUserNo(), true);
            redisUser.setEnumType(e.getType());
            coreUserService.getRedisDataService().saveUser(redisUser);
        });
        // No data is returned; an empty string is the success payload.
        return ApiResp.respOK("");
    }
    /**
     * description: 学（工）号获取用户信息
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<com.velvavia.zhxg.pojos.vo.manager.user.UserDetailsVo>
     */
    @GetMapping("/no/getOne")
    public ApiResp<UserDetailsVo> noGetUser(@Valid NoDTO dto){
        // Only the number is supplied and the id argument is null; the overload below does the
        // reverse, and the two are told apart by their NoDTO and IdDTO parameter types.
        UserDetailsVo detailsVo = coreUserService.getUser(dto.getNo(), null);
        return ApiResp.respOK(detailsVo);
    }

    /**
     * description: id获取用户信息
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<com.velvavia.zhxg.pojos.vo.manager.user.UserDetailsVo>
     */
    @GetMapping("/id/getOne")
    public ApiResp<UserDetailsVo> noGetUser(@Valid IdDTO dto){
        // Same service method as the number lookup, called with a null number and the request id.
        UserDetailsVo detailsVo = coreUserService.getUser(null, dto.getId());
        return ApiResp.respOK(detailsVo);
    }
    /**
     * description: 新生信息导入
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.lang.String>
     */
    @PostMapping("/freshman/registration")
    @TokenIgnore
    public ApiResp<String> freshmanRegistration(@Valid @RequestBody List<FreshmanRegistrationDTO> dto){
        // The whole imported list goes to the service in one call.
        coreUserService.freshmanRegistration(dto);
        return ApiResp.respOK("");
    }

    /**
     * description: 学生入学信息
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.lang.String>
     */
    @PostMapping("/enrolIn/formation")
    @TokenIgnore
    public ApiResp<String> enrolInformation(@Valid @RequestBody EnrolInformationDTO dto){
        // All validation beyond @Valid and all persistence happen inside the service.
        coreUserService.enrolInformation(dto);
        return ApiResp.respOK("");
    }

    /**
     * description: 保存用户缓存数据
     * params: []
     * return: com.velvavia.util.pojos.ApiResp<java.lang.String>
     */
    @GetMapping("/cache/redis")
    @TokenIgnore
    public ApiResp<String> saveRedis(){
        // A bare GET with no parameters; all of the cache work is done by the service.
        coreUserService.saveRedis();
        return ApiResp.respOK("");
    }

    /**
     * description: 教师列表
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.List<com.velvavia.zhxg.pojos.vo.manager.user.CollegeUserNoVo>>
     */
    @GetMapping("/college/teacher")
    public ApiResp<List<CollegeUserNoVo>> collegeTeacher(ClassUserListDTO dto){
        // When the caller gives no numbers, the list defaults to what userLeaderNo returns for job
        // "class_fdy" with a null second argument, and teachers are then listed for those numbers.
        if(CollUtil.isEmpty(dto.getNoList())){
            dto.setNoList(coreUserService.getBaseMapper().userLeaderNo("class_fdy", null));
        }
        List<CollegeUserNoVo> teacherNo = coreUserService.getBaseMapper().collegeTeacher(dto.getNoList());
        return ApiResp.respOK(teacherNo);
    }

    /**
     * description: 获取这个人所有的岗位
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.List<java.lang.String>>
     */
    @GetMapping("/job/position")
    public ApiResp<List<String>> userJob(@Valid IdDTO dto){
        // Column names are given as strings, so renaming the user_id or is_deleted columns needs a
        // change here too.
        List<CoreJobUser> jobUsers = coreUserService.getCoreJobUserMapper().selectList(new QueryWrapper<CoreJobUser>()
                .eq("is_deleted", 0)
                .eq("user_id", dto.getId()));
        // An empty result is sent as null data rather than an empty list, so clients must handle
        // both.
        if(CollUtil.isEmpty(jobUsers)){
            return ApiResp.respOK(null);
        }
        // Job ids are deduplicated in first-seen order; rows with jobs a, b, a give [a, b].
        return ApiResp.respOK(jobUsers.stream().map(CoreJobUser::getJobId).distinct().collect(Collectors.toList()));
    }

    /**
     * description: 通过岗位获取组织机构
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.Map<java.lang.String,java.lang.Object>>
     */
    @GetMapping("/job/organ")
    public ApiResp<Map<String, Object>> userJobOrgan(@Valid UserJobDTO dto){
        Map<String, Object> map = coreUserService.getCoreOrganLeaderService().userJob(dto);
        return ApiResp.respOK(map);
    }

    /**
     * description: 根据岗位号查询组织名称
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.List<java.lang.String>>
     */
    @GetMapping("/jobId/query")
    public ApiResp<List<String>> jobIdQuery(@Valid JobIdQueryDTO dto){
        // Same mapper query that collegeTeacher uses for its default, here with the caller's type
        // and number.
        return ApiResp.respOK(coreUserService.getBaseMapper().userLeaderNo(dto.getType(), dto.getNo()));
    }

    /**
     * description: 根据岗位号和组织获取老师(所有的老师)
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.List<com.velvavia.zhxg.pojos.vo.manager.user.OrganTeacherVo>>
     */
    @GetMapping("/jobId/organ/teacher")
    public ApiResp<List<OrganTeacherVo>> organTeacher(@Valid NoDTO dto){
        // The number goes straight to the mapper, with no deleted-row filter added at this level.
        List<OrganTeacherVo> list = coreUserService.getBaseMapper().organTeacher(dto.getNo());
        return ApiResp.respOK(list);
    }

    /**
     * description: 班系查学生信息
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.List<com.velvavia.zhxg.pojos.vo.manager.user.ClassStudentVo>>
     */
    @GetMapping("/class/student")
    public ApiResp<List<ClassStudentVo>> classStudent(@Valid TeacherStudentDTO dto){
        // 默认辅导员
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));
        // The student list is looked up from the request number alone.
        List<ClassStudentVo> list = coreUserService.getCoreUserStudentService().classStudent(dto.getNo());
        return ApiResp.respOK(list);
    }

    /**
     * description: 获取老师的某些岗位的所有学生
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.List<com.velvavia.zhxg.pojos.vo.manager.user.ClassStudentVo>>
     */
    @GetMapping("/teacher/student")
    public ApiResp<List<ClassStudentVo>> teacherStudent(@Valid TeacherStudentDTO dto){
        // 默认辅导员
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));
        // The teacher's number is first turned into a user id, because teacherStudent works on
        // ids.
        CoreUser user = coreUserService.getOne(new QueryWrapper<CoreUser>()
                .eq("is_deleted", 0)
                .eq("no", dto.getNo())
                .last("limit 1"));
        // An unknown teacher number returns null data rather than an error.
        if(ObjectUtil.isEmpty(user)){
            return ApiResp.respOK(null);
        }
        // The job id passed here defaults to "class_fdy" when the request leaves it empty.
        List<ClassStudentVo> list = coreUserService.getCoreUserStudentService()
                .teacherStudent(user.getId(), dto.getJobId());
        return ApiResp.respOK(list);
    }

    /**
     * description: 获取学生的辅导员
     * params: [id]
     * return: com.velvavia.util.pojos.ApiResp<java.util.List<com.velvavia.zhxg.pojos.vo.manager.user.StudentFdyVo>>
     */
    @GetMapping("/get/student/fdy")
    public ApiResp<List<StudentFdyVo>> getStudentFdy(String id){
        // The id comes from a plain request parameter with no @Valid check and is handed to the
        // mapper as is.
        return ApiResp.respOK(coreUserService.getBaseMapper().getStudentFdy(id));
    }

    /**
     * description: 根据岗位获取老师的所有学生
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.Map<java.lang.String,java.util.List<java.lang.String>>>
     */
    @GetMapping("/get/teacher/studentId")
    public ApiResp<Map<String, List<String>>> getTeacherStudentId(@Valid ClassUserListDTO dto){
        // All grouping of student ids per key is done by the service.
        Map<String, List<String>> map = coreUserService.getTeacherStudentId(dto);
        return ApiResp.respOK(map);
    }

    /**
     * description: 系查学生
     * params: [dto]
     * return: com.velvavia.util.pojos.ApiResp<java.util.List<com.velvavia.zhxg.pojos.vo.manager.user.StudentListVo>>
     */
    @PostMapping("/list")
    public ApiResp<List<StudentListVo>> studentList(@Valid StudentListDTO dto){
        // Filters come from the DTO through TQueryWrapper.eqNotEmpty; the keyword, when non-empty,
        // goes into its own nested group that ORs number and name, so the OR stays inside the
        // other AND conditions.
        QueryWrapper<StudentListVo> wrapper = new TQueryWrapper<StudentListVo>()
                .eqNotEmpty("cu.no", dto.getNoList())
                .eqNotEmpty("cus.class_no", dto.getClassNo())
                .eqNotEmpty("cus.major_no", dto.getMajorNo())
                .eqNotEmpty("cut.flag", dto.getType())
                .eqNotEmpty("cu.id", dto.getIdList())
                .and(ObjectUtil.isNotEmpty(dto.getKeyword()), w -> w.like("cu.no", dto.getKeyword()).or().like("cu.name", dto.getKeyword()))
                .eq("cu.is_deleted", 0);
        // The user-type table alias needs its own deleted filter, because the chained call only
        // filters the user alias.
        wrapper.eq("cut.is_deleted", 0);
        // -1 marks an unpaged request; it is replaced by the list size on return.
        int total = -1;
        if(ObjectUtil.isNotEmpty(dto.getPageSize())){
            // The total is found by running the full unpaged query and counting the rows, and this
            // must happen before the limit is appended, or the count would be the page size.
            total = coreUserService.getBaseMapper().userList(wrapper).size();
            // With pageNum 3 and pageSize 10 the clause is "limit 20,10"; with no pageNum it is
            // "limit 10", meaning the first page.
            wrapper.last("limit "+(ObjectUtil.isEmpty(dto.getPageNum())? "":(dto.getPageNum()-1)*dto.getPageSize()+",")+dto.getPageSize());
        }
        List<StudentListVo> list = coreUserService.getBaseMapper().userList(wrapper);
        // Paged requests report the total counted earlier; unpaged ones report the length of the
        // list.
        return ApiResp.respOK(list, total < 0 ? list.size() : total);
    }

    /**
     * description: 组织查看用户(组织用户统计)
     * params: [organNo]
     * return: com.velvavia.util.pojos.ApiResp<com.velvavia.zhxg.pojos.vo.v2.ApiOrganUserVo>
     */
    @GetMapping("/by/organ/user")
    public ApiResp<ApiOrganUserVo> byOrganUser(String organNo){
        ApiOrganUserVo apiOrganUserVo = new ApiOrganUserVo();
        // An organ is matched by its number, and only the first non-deleted match is used.
        CoreModeOrgan organ = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreModeOrgan::getNo, organNo)
                .last("limit 1"));
        // An unknown organ number gives an empty ApiOrganUserVo with every field left unset.
        if(ObjectUtil.isNotEmpty(organ)){
            // After copying id, number and name, the major count is the number of non-deleted
            // organs whose parent is this organ's id.
            apiOrganUserVo.setId(organ.getId());
            apiOrganUserVo.setOrganNo(organ.getNo());
            apiOrganUserVo.setOrganName(organ.getName());
            // 专业数量
            apiOrganUserVo.setMajorCount(coreModeOrganService.list(new LambdaQueryWrapper<CoreModeOrgan>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreModeOrgan::getParent, organ.getId())
            ).size());
            // 组织岗位辅导员
            QueryWrapper<CoreJobUser> wrapper = new QueryWrapper<>();
            // The count of "class_fdy" job holders in the organ is the number of rows the join
            // returns, with deleted rows excluded in the organ link, user and job tables.
            wrapper.eq("cju.job_id", "class_fdy");
            wrapper.eq("cuo.organ_no", organNo);
            wrapper.eq("cuo.is_deleted", 0);
            wrapper.eq("cu.is_deleted", 0);
            wrapper.eq("cju.is_deleted", 0);
            List<ApiOrganUserVo> apiOrganUserVos = coreModeOrganService.getBaseMapper().byUserOrgan(wrapper);
            apiOrganUserVo.setFdyCount(apiOrganUserVos.size());
            // 组织人员本科生
            CoreUserType bks = coreUserService.getCoreUserTypeService().getOne(new LambdaQueryWrapper<CoreUserType>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreUserType::getName, "本科生")
                    .last("limit 1"));
            QueryWrapper<CoreUserOrgan> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("cuo.organ_no", organNo);
            // The user type is looked up by the name 本科生, and users in the organ are counted by
            // matching that type's id.
            queryWrapper.eq("cu.type_id", bks.getId());
            queryWrapper.eq("cuo.is_deleted", 0);
            queryWrapper.eq("cu.is_deleted", 0);
            List<ApiOrganUserVo> bksOrganUserVos = coreModeOrganService.getBaseMapper().byUserBks(queryWrapper);
            apiOrganUserVo.setBksCount(bksOrganUserVos.size());
        }
        return ApiResp.respOK(apiOrganUserVo);
    }

    /**
     * description: 获取个人信息
     * return: com.velvavia.util.pojos.ApiResp<com.velvavia.zhxg.pojos.vo.v2.ApiGetInfoVo>
     */
    @GetMapping("/get/info")
    @TokenIgnore
    public ApiResp<ApiGetInfoVo> getInfo(String no){
        // The cached user is read first, with the false flag, because its organization fields are
        // copied onto the result at the end in every case.
        RedisUser cachedUser = redisDataService.getUser(no, false);
        QueryWrapper<CoreUser> wrapper = new QueryWrapper<>();
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cui.is_deleted", 0);
        wrapper.eq("cuei.is_deleted", 0);
        wrapper.eq("cu.no", no);
        // The query joins the cu, cui and cuei aliases, and each must be non-deleted for a row to
        // be found.
        ApiGetInfoVo info = coreUserService.getBaseMapper().getInfo(wrapper);
        // When the database has no match, the profile is instead built from the cache read with
        // the true flag, copying properties whose names match.
        if(ObjectUtil.isEmpty(info)) {
            // 如果在数据库中查不到,从缓存中读取
            RedisUser user = redisDataService.getUser(no, true);
            info = BeanUtil.copyProperties(user, ApiGetInfoVo.class);
        }
        // 获取入学信息
        CoreUserRegistrationInfo one = coreUserRegistrationInfoService.getOne(new LambdaQueryWrapper<CoreUserRegistrationInfo>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserRegistrationInfo::getUserNo, no)
                .last("limit 1")
        );
        // Schooling length and political status are set only when a registration row exists;
        // political status is replaced by its "politics_status" enum value, which is looked up
        // from the value already in the profile.
        if(ObjectUtil.isNotEmpty(one)){
            info.setEducationalSystem(one.getSchoolSystem()); // 学制
            info.setPoliticalStatus(coreUserService.getEnumValue("politics_status", info.getPoliticalStatus())); // 政治面貌
        }

        // Department, major and class fields always come from the cached user read at the start,
        // overriding any values from the database.
        info.setDepartmentNo(cachedUser.getDepartmentNo());
        info.setDepartmentName(cachedUser.getDepartmentName());
        info.setMajorNo(cachedUser.getMajorNo());
        info.setMajorName(cachedUser.getMajorName());
        info.setClassNo(cachedUser.getClassNo());
        info.setClassName(cachedUser.getClassName());
        // The type field holds the cached type name, not an id.
        info.setType(cachedUser.getTypeName());

        return ApiResp.respOK(info);
    }
}
