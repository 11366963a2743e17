/*
 * Serves the admin endpoints under /manager/user for students, teachers, counsellor job
 * assignments (CoreJobUser rows), the student links of those assignments (CoreUserLeader rows),
 * person types, job-to-menu links and status enums. Most handlers reach their data through
 * accessors on CoreUserService and build MyBatis-Plus wrappers that filter on isDeleted = 0;
 * deletions mostly set isDeleted to 1. After database writes, several handlers also rewrite the
 * cached RedisUser, some of them on a background thread via ThreadUtil. The export endpoints call
 * the listing handlers in this class directly, with a page size changed beforehand, and pass the
 * rows to ExcelUtils. Handlers that take a jobId fall back to "class_fdy" when it is empty.
 */
package com.velvavia.zhxg.controller.manager.old;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdName;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreJobMenu;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.IdsDTO;
import com.velvavia.zhxg.pojos.dto.UserSourceDTO;
import com.velvavia.zhxg.pojos.dto.app.job.JobEditDTO;
import com.velvavia.zhxg.pojos.dto.app.user.UserEnumUpdateDTO;
import com.velvavia.zhxg.pojos.dto.app.user.UserTeacherStudentDTO;
import com.velvavia.zhxg.pojos.dto.manager.job.JobPageDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.TypeListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.FdyDelDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.SaveFdyDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.TeacherEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.TeacherListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserLeaderSaveDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserTeacherDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserTypeDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.ChangeStateDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.TeacherListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserLeaderStudentVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserTeacherStudentExportVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserTeacherVo;
import com.velvavia.zhxg.service.CoreJobMenuService;
import com.velvavia.zhxg.service.CoreUserService;
import com.velvavia.zhxg.utils.PageUtil;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户列表
 *
 */
@RestController
@RequestMapping("/manager/user")
public class ManagerUserController {

    /**
     * Reaches nearly every other service and mapper this controller uses (jobs, leaders, organs,
     * types, Redis data), so most handlers go through its getters rather than through injected
     * fields.
     */
    @Resource
    CoreUserService coreUserService;

    /**
     * Used only by the job-menu endpoints, which read and replace the menu numbers linked to a job
     * id.
     */
    @Resource
    CoreJobMenuService coreJobMenuService;

    /**
     * Read only in userListExport. enumList and userEnumUpdate reach the same table through
     * coreUserService.getCoreConfigEnumMapper().
     */
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;


    /**
     * For each entry, sets the enum type on the first non-deleted user with that number, if there
     * is one. The Redis copy fetched with that number is then updated whether or not a database
     * row matched.
     */
    @PostMapping("/change/state")
    public ApiResp<String> changeState(@Valid @RequestBody ChangeStateDTO dto) {
        dto.getUserTypeList().forEach(e -> {
            CoreUser user = coreUserService.getOne(new LambdaQueryWrapper<CoreUser>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreUser::getNo, e.getUserNo()).last("limit 1"));
            if (user != null) {
                user.setEnumType(e.getType());
                coreUserService.updateById(user);
            }
            RedisUser redisUser = coreUserService.getRedisDataService().getUser(e.getUserNo(), true);
            redisUser.setEnumType(e.getType());
            coreUserService.getRedisDataService().saveUser(redisUser);
        });
        return ApiResp.respOK("");
    }

    /**
     * Appends a built-in "owner" job only when no isSystem filter is given, then pages the
     * combined list in memory. The total is list.size(), so it counts the appended job. For
     * example, 25 matching rows give a total of 26.
     */
    @GetMapping("/job/page")
    public ApiResp<List<CoreJob>> jobPage(JobPageDTO dto) {
        LambdaQueryWrapper<CoreJob> wrapper = new TLambdaQueryWrapper<CoreJob>()
                .eqNotEmpty(CoreJob::getIsSystem, dto.getIsSystem())
                .likeColumns(dto, CoreJob::getName, CoreJob::getRemark)
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(CoreJob::getCreateTime);
        List<CoreJob> list = coreUserService.getCoreJobService().list(wrapper);
        if (dto.getIsSystem() == null) {
            CoreJob job = new CoreJob();
            job.setName("个人");
            job.setId("owner");
            job.setIsSystem(1);
            job.setRemark("学生查看自己个人信息时所分配的职位权限");
            list.add(job);
        }
        //分页
        PageUtil<CoreJob> pageUtil = new PageUtil<>();
        // Paging runs on the full in-memory list, after the database query, so the synthetic job
        // can land on any page.
        List<CoreJob> redisUsers = pageUtil.startPage(list, dto.getPageNum(), dto.getPageSize());
        return ApiResp.respOK(redisUsers, list.size());
    }

    /**
     * The page size of 10000000 makes the listing return all rows in one page for any realistic
     * data set. flag "3" only changes the sheet title.
     */
    @GetMapping("/teacher/list/export")
    public ApiResp<String> teacherListExport(TeacherListDTO dto) {
        dto.setPageSize(10000000L);
        // Calls teacherList in this class, which is mapped to /zcry/list and delegates to
        // coreUserService.zcryList.
        List<TeacherListVo> page = teacherList(dto).getData();
        if (CollUtil.isEmpty(page)) {
            throw new ApiException("暂无数据，无法导出");
        }
        if (StrUtil.equals(dto.getFlag(), "3")) {
            return ApiResp.respOK(ExcelUtils.exportList(page, TeacherListVo.class, "其他人员列表", "", ""));
        }
        return ApiResp.respOK(ExcelUtils.exportList(page, TeacherListVo.class, "教师列表", "", ""));
    }


    /**
     * Sets the page size to -1 and reuses the counsellor listing, so the sheet holds whatever
     * userTeacher returns for that size, including its per-type student counts.
     */
    @GetMapping("/user/leader/list/export")
    public ApiResp<String> userTeacherExport(UserTeacherDTO dto) {
        dto.setPageSize(-1L);
        List<UserTeacherVo> user = userTeacher(dto).getData();
        if (CollUtil.isEmpty(user)) {
            throw new ApiException("暂无数据，无法导出");
        }
        return ApiResp.respOK(ExcelUtils.exportList(user, UserTeacherVo.class, "辅导员列表", "", ""));
    }


    /**
     * Sheet cells show the readable status name instead of the stored code. The stu_status enums
     * are keyed by their ext field, and each row whose enumType equals an ext value gets that
     * enum's name.
     */
    @GetMapping("/list/export")
    public ApiResp<String> userListExport(UserListDTO dto) {
        dto.setPageSize(10000000L);
        List<CoreConfigEnum> coreConfigEnums = coreConfigEnumMapper.selectList(new LambdaQueryWrapper<CoreConfigEnum>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreConfigEnum::getType, "stu_status"));
        // The map is keyed by the ext property, not by id, so student enumType values are matched
        // against ext here.
        Map<Object, CoreConfigEnum> objectCoreConfigEnumMap = CollUtil.fieldValueMap(coreConfigEnums, "ext");
        List<UserListVo> data = userList(dto).getData();
        for(UserListVo userListVo:data) {
            // A row whose code has no matching enum keeps its raw code in the sheet.
            CoreConfigEnum coreConfigEnum = objectCoreConfigEnumMap.get(userListVo.getEnumType());
            if(ObjectUtil.isNotEmpty(coreConfigEnum)){
                userListVo.setEnumType(coreConfigEnum.getName());
            }
        }
        return ApiResp.respOK(ExcelUtils.exportList(data, UserListVo.class, "学生列表", "", ""));
    }

    /**
     * 辅导员管理列表
     *
     * @param dto
     * @return
     */
    @GetMapping("/user/leader/list")
    public ApiResp<List<UserTeacherVo>> userTeacher(UserTeacherDTO dto) {
        // These four keys are the type ids that studentCount may return. Each key is read into its
        // own counter below.
        List<String> typeList = new ArrayList<>();
        typeList.add("grade");
        typeList.add("duty");
        typeList.add("jx");
        typeList.add("none");
        // The default is written back into dto, so the studentCount calls below use the same job
        // id as the page query.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));
        Page<UserTeacherVo> page = coreUserService.getCoreUserLeaderService().userTeacher(dto, dto.getJobId());
        List<UserTeacherVo> records = page.getRecords();
        // Loads every non-deleted organ once and matches each record in memory by organ number,
        // instead of running one query per record.
        List<CoreModeOrgan> userOrgan = coreUserService.getCoreModeOrganService().list(new LambdaQueryWrapper<CoreModeOrgan>().eq(CoreModeOrgan::getIsDeleted, 0));
        for (UserTeacherVo record : records) {
            CoreModeOrgan organVo = CollUtil.findOne(userOrgan, item -> StrUtil.equals(item.getNo(), record.getOrganNo()));
            if (ObjectUtil.isNotEmpty(organVo)) {
                //学院信息
                record.setOrganName(organVo.getName());
            }

            //计算学生数量
            List<IdName> list = coreUserService.getCoreUserLeaderService().getBaseMapper().studentCount(record.getUserId(), dto.getJobId());

            //key value
            Map<String, String> countMap = CollUtil.fieldValueAsMap(list, "id", "name");

            for (String type : typeList) {
                // A type missing from the result reports "0". For example,
                // [(grade,"5"),(duty,"2")] gives gradeCount 5, dutyCount 2, jxCount 0 and count 0.
                String count = StrUtil.emptyToDefault(countMap.get(type), "0");
                if (StrUtil.equals(type, "grade")) {
                    record.setGradeCount(count);
                }
                if (StrUtil.equals(type, "duty")) {
                    record.setDutyCount(count);
                }
                if (StrUtil.equals(type, "jx")) {
                    record.setJxCount(count);
                }
                if (StrUtil.equals(type, "none")) {
                    record.setCount(count);
                }
            }


        }
        return ApiResp.respOK(records, page.getTotal());
    }

    /**
     * 教师列表
     *
     * @param dto
     * @return
     */
    @GetMapping("/teacher/list")
    public ApiResp<List<TeacherListVo>> zcryList(TeacherListDTO dto) {
        // Mapped to /teacher/list, but delegates to coreUserService.teacherList. Its sibling below
        // handles /zcry/list.
        Page<TeacherListVo> page = coreUserService.teacherList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/zcry/list")
    public ApiResp<List<TeacherListVo>> teacherList(TeacherListDTO dto) {
        // Mapped to /zcry/list and delegates to coreUserService.zcryList. teacherListExport calls
        // this method.
        Page<TeacherListVo> page = coreUserService.zcryList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    /**
     * 学生列表
     *
     * @param dto
     * @return
     */
    @GetMapping("/list")
    public ApiResp<List<UserListVo>> userList(UserListDTO dto) {
        // Paging and filtering happen inside coreUserService.studentList. userListExport calls
        // this method with a large page size to get every row.
        Page<UserListVo> page = coreUserService.studentList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    /**
     * 获取职位对应的菜单列表
     *
     * @param jobId
     * @return
     */
    @GetMapping("/job/menu")
    public ApiResp<List<CoreJobMenu>> jobMenuList(@Valid @NotEmpty(message = "需要职位id") String jobId) {
        // Returns only the non-deleted links for the job, so the result reflects the most recent
        // jobEdit call.
        List<CoreJobMenu> list = coreJobMenuService.list(new LambdaQueryWrapper<CoreJobMenu>().eq(CoreJobMenu::getIsDeleted, 0).eq(CoreJobMenu::getJobId, jobId));
        return ApiResp.respOK(list);
    }

    /**
     * 创建职位和菜单对应关系
     *
     * @param dto
     * @return
     */
    @PostMapping("/job/save")
    @OperationLog(title = "职位管理", subject = "分配菜单")
    public ApiResp<String> jobEdit(@Valid @RequestBody JobEditDTO dto) {
        // Soft-deletes every menu link of the job, already-deleted ones included, before inserting
        // the new set. The request's list therefore fully replaces the old one, and an empty list
        // leaves the job with no menus.
        coreJobMenuService.update(new LambdaUpdateWrapper<CoreJobMenu>()
                .set(CoreJobMenu::getIsDeleted, 1)
                .eq(CoreJobMenu::getJobId, dto.getJobId()));
        // Each menu number, repeated ones included, becomes its own new row. Old rows are not
        // revived.
        dto.getMenuNo().forEach(no -> {
            CoreJobMenu coreJobMenu = new CoreJobMenu();
            coreJobMenu.setJobId(dto.getJobId());
            coreJobMenu.setMenuNo(no);
            coreJobMenuService.save(coreJobMenu);
        });
        return ApiResp.respOK("");
    }

    /**
     * 状态列表
     *
     * @param coreConfigEnum
     * @return
     */
    @GetMapping("/enum/list")
    public ApiResp<List<CoreConfigEnum>> enumList(CoreConfigEnum coreConfigEnum) {
        // The type condition goes through eqNotEmpty on the project wrapper. The isDeleted filter
        // always applies.
        LambdaQueryWrapper<CoreConfigEnum> coreConfigEnumLambdaQueryWrapper = new TLambdaQueryWrapper<CoreConfigEnum>()
                .eqNotEmpty(CoreConfigEnum::getType, coreConfigEnum.getType())
                .eq(DaoBase::getIsDeleted, 0);
        List<CoreConfigEnum> list = coreUserService.getCoreConfigEnumMapper().selectList(coreConfigEnumLambdaQueryWrapper);
        return ApiResp.respOK(list);
    }

    /**
     * 状态更改
     *
     * @param dto
     * @return
     */
    @PostMapping("/enum/student/update")
    @OperationLog(title = "学生管理", subject = "更改学生状态")
    public ApiResp<String> userEnumUpdate(@Valid @RequestBody UserEnumUpdateDTO dto) {
        // The acting user's number comes from the token's extra field and is used to load that
        // user's Redis copy, whose name is stored as the change initiator.
        String teacherNo = TsTokenConfig.get().getExtra();
        RedisUser teacher = coreUserService.getRedisDataService().getUser(teacherNo, false);
        RedisUser student = coreUserService.getRedisDataService().getUser(dto.getId(), false);
        // All non-deleted enums of every type are keyed by id. Both the student's old code and the
        // new dto type are looked up by id to get readable names.
        List<CoreConfigEnum> coreConfigEnums = coreUserService.getCoreConfigEnumMapper().selectList(new LambdaQueryWrapper<CoreConfigEnum>().eq(DaoBase::getIsDeleted, 0));
        Map<Object, CoreConfigEnum> valueMap = CollUtil.fieldValueMap(coreConfigEnums, "id");

        //异动

        if (StrUtil.isNotEmpty(student.getId())) {
            CoreUserChange change = new CoreUserChange();
            change.setOldClassName(student.getClassName());
            change.setOldMajorName(student.getMajorName());
            change.setOldCollegeName(student.getDepartmentName());
            change.setOldTeacherNo(student.getTeacherNo());
            change.setOldTeacherName(student.getTeacherName());
            change.setUserName(student.getName());
            change.setUserId(student.getId());
            change.setUserNo(student.getNo());

            // The new college, major, class and teacher fields copy the current ones, so the
            // record only captures the change of status.
            change.setTeacherNo(student.getTeacherNo());
            change.setTeacherName(student.getTeacherName());
            change.setNewCollegeName(student.getDepartmentName());
            change.setNewCollegeNo(student.getDepartmentNo());
            change.setNewMajorNo(student.getMajorNo());
            change.setNewMajorName(student.getMajorName());
            change.setNewClassNo(student.getClassNo());
            change.setNewClassName(student.getClassName());
            change.setStatus(1);
            change.setInitiator(teacher.getName());
            CoreConfigEnum anEnum = valueMap.get(student.getEnumType());
            if (ObjectUtil.isNotEmpty(anEnum)) {
                change.setOldEnumType(anEnum.getName());
            }
            // When no enum has the requested id, the new enumType on the change record stays
            // unset, but the raw code is still written to Redis and the database.
            CoreConfigEnum coreConfigEnum = valueMap.get(dto.getType());
            if (ObjectUtil.isNotEmpty(coreConfigEnum)) {
                change.setEnumType(coreConfigEnum.getName());
            }

            coreUserService.getCoreUserChangeService().save(change);
            //变更成功 redis中的用户类型更改了
            student.setEnumType(dto.getType());
            coreUserService.getRedisDataService().saveUser(student);
        }

        // Matches the user by primary key, so dto.getId() must be the user id. The same value was
        // used as the Redis key above.
        coreUserService.update(new LambdaUpdateWrapper<CoreUser>()
                .set(CoreUser::getEnumType, dto.getType())
                .eq(DaoBase::getId, dto.getId()));
        return ApiResp.respOK("");
    }


    /**
     * 辅导员添加的学生列表
     *
     * @param dto
     * @return
     */
    @GetMapping("/user/leader/student/list")
    public ApiResp<List<UserLeaderStudentVo>> userTeacherStudent(UserTeacherStudentDTO dto) {
        // Writes the default job id back, so the leader service query and any caller that reuses
        // this dto see "class_fdy".
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));

        Page<UserLeaderStudentVo> page = coreUserService.getCoreUserLeaderService().userTeacherStudent(dto);
        List<UserLeaderStudentVo> records = page.getRecords();
        // Collects the distinct type ids and user ids of the current page, so types and student
        // details load in two batch queries instead of one per row.
        List<String> typeIdList = records.stream().map(UserLeaderStudentVo::getTypeId).distinct().collect(Collectors.toList());
        List<String> userIdList = records.stream().map(UserLeaderStudentVo::getUserId).distinct().collect(Collectors.toList());
        if (CollUtil.isEmpty(typeIdList)) {
            // An empty id list is swapped for a single "-1" entry, so the in() condition below
            // always has at least one value.
            typeIdList = CollUtil.newArrayList("-1");
        }
        List<CoreUserType> typeList = null;
        if (!typeIdList.isEmpty()) {
            typeList = coreUserService.getCoreUserTypeService().list(new LambdaQueryWrapper<CoreUserType>()
                    .eq(DaoBase::getIsDeleted, 0).in(DaoBase::getId, typeIdList));
        }
        List<CoreUserStudent> studentList = null;
        // No student query runs when the page has no rows. studentList then stays null and the
        // loop skips the detail fill.
        if (!userIdList.isEmpty()) {
            studentList = coreUserService.getCoreUserStudentService().list(new LambdaQueryWrapper<CoreUserStudent>()
                    .eq(DaoBase::getIsDeleted, 0).in(CoreUserStudent::getUserId, userIdList));
        }
        for (UserLeaderStudentVo vo : records) {
            if (CollUtil.isNotEmpty(typeList)) {
                // Each row is matched by a linear scan of the loaded types. A row whose type id is
                // not found keeps no type name.
                CoreUserType type = CollUtil.findOne(typeList, item -> CharSequenceUtil.equals(item.getId(), vo.getTypeId()));
                if (type != null) {
                    vo.setTypeName(type.getName());
                }
            }
            if (CollUtil.isNotEmpty(studentList)) {
                // College, major and class come from the student detail row whose userId equals
                // the row's user id.
                CoreUserStudent student = CollUtil.findOne(studentList, item -> CharSequenceUtil.equals(item.getUserId(), vo.getUserId()));
                if (student != null) {
                    vo.setCollegeName(student.getDepartmentName());
                    vo.setMajorName(student.getMajorName());
                    vo.setClassName(student.getClassName());
                }
            }
        }

        return ApiResp.respOK(records, page.getTotal());
    }

    /**
     * 删除学生
     *
     * @param dto
     * @return
     */
    @PostMapping("/user/leader/student/del")
    @OperationLog(title = "辅导员管理", subject = "删除学生")
    public ApiResp<String> userLeaderDel(@Valid @RequestBody FdyDelDTO dto) {
        // The id field is a comma-separated list of leader row ids. For example, "a,b"
        // soft-deletes two rows, each only when it belongs to the given job.
        List<String> split = StrUtil.split(dto.getId(), ",");
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));
        split.forEach(e -> {
            coreUserService.getCoreUserLeaderService().update(new LambdaUpdateWrapper<CoreUserLeader>()
                    .set(CoreUserLeader::getIsDeleted, 1).eq(DaoBase::getId, e)
                    .eq(CoreUserLeader::getJobId, dto.getJobId()));
        });
        return ApiResp.respOK("");
    }

    /**
     * 删除辅导员
     *
     * @param dto
     * @return
     */
    @PostMapping("/user/fdy/del")
    @OperationLog(title = "辅导员管理", subject = "删除辅导员")
    public ApiResp<String> fdyDel(@Valid @RequestBody FdyDelDTO dto) {
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));
        // dto.getId() is the id of a CoreJobUser assignment row here, not of a user.
        CoreJobUser jobUser = coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectById(dto.getId());
        if (ObjectUtil.isEmpty(jobUser)) {
            throw new ApiException("编号有误");
        }
        // Counts the counsellor's active students for this job. The next query counts how many
        // active assignment rows the same user has for the same job.
        long count = coreUserService.getCoreUserLeaderService().getBaseMapper().countActiveStudents(jobUser.getUserId(), dto.getJobId());
        //查询剩余数量
        Long selectCount = coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectCount(new LambdaQueryWrapper<CoreJobUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreJobUser::getJobId, dto.getJobId())
                .eq(CoreJobUser::getUserId, jobUser.getUserId()));
        // Deletion is refused only when students exist and this is the user's last row for the
        // job. For example, 3 students with 2 rows pass, and only the given row is soft-deleted at
        // the end.
        if (count > 0 && selectCount == 1) {
            throw new ApiException("有学生无法删除");
        }
        // Leader rows for this user and job are removed with a real delete, not a soft delete.
        // The student links are kept while other job rows for the user remain.
        if (selectCount <= 1) {
            // Runs only when at most one row remained, so the leader links go away together with
            // the counsellor's last assignment for this job.
            coreUserService.getCoreUserLeaderService().getBaseMapper().delete(new QueryWrapper<CoreUserLeader>().eq("user_id", jobUser.getUserId()).eq("job_id", dto.getJobId()));
        }
        // Soft-deletes just the assignment row named by the request, whichever branch ran above.
        coreUserService.getCoreOrganLeaderService().getJobUserMapper().update(new CoreJobUser(),
                new LambdaUpdateWrapper<CoreJobUser>()
                        .set(CoreJobUser::getIsDeleted, 1)
                        .eq(DaoBase::getId, dto.getId()));
        return ApiResp.respOK("");
    }

    /**
     * 添加辅导员
     *
     * @param dto
     * @return
     */
    @PostMapping("/fdy/save")
    @OperationLog(title = "辅导员管理", subject = "添加辅导员")
    public ApiResp<String> saveFdy(@Valid @RequestBody SaveFdyDTO dto) {
        // A request without an id creates an assignment and is rejected if the user already has an
        // active row for the job. A request with an id edits that row and skips the check.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));
        if (StrUtil.isEmpty(dto.getId())) {
            CoreJobUser jobUser = coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectOne(new LambdaQueryWrapper<CoreJobUser>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreJobUser::getUserId, dto.getUserId())
                    .eq(CoreJobUser::getJobId, dto.getJobId()).last("limit 1"));
            if (jobUser != null) {
                throw new ApiException("该人员已存在");
            }
        }
        // With an empty id this lookup finds nothing and a new row is built. With an id, the
        // existing row is loaded for editing.
        CoreJobUser jobUser = coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectById(dto.getId());
        if (ObjectUtil.isEmpty(jobUser)) {
            jobUser = new CoreJobUser();
        } else {
            //老数据存在不一样则同步
            if (!StrUtil.equals(jobUser.getUserId(), dto.getUserId())) {
                coreUserService.getCoreUserLeaderService().update(new LambdaUpdateWrapper<CoreUserLeader>()
                        .eq(CoreUserLeader::getUserId, jobUser.getUserId())
                        .eq(CoreUserLeader::getJobId, dto.getJobId())
                        .set(CoreUserLeader::getUserId, dto.getUserId()));
            }
        }
        jobUser.setJobId(dto.getJobId());
        jobUser.setUserId(dto.getUserId());
        // The organ number is stored in the generic ext1 column of the assignment row.
        jobUser.setExt1(dto.getOrganNo());
        // An empty id decides between insert and update. After the edit branch, the loaded row
        // keeps its id and is updated in place.
        if (StrUtil.isEmpty(jobUser.getId())) {
            coreUserService.getCoreOrganLeaderService().getJobUserMapper().insert(jobUser);
        } else {
            coreUserService.getCoreOrganLeaderService().getJobUserMapper().updateById(jobUser);
        }
        return ApiResp.respOK("");
    }


    /**
     * 选择学生
     *
     * @param dto
     * @return
     */
    @PostMapping("/user/leader/student/save")
    @OperationLog(title = "辅导员管理", subject = "添加学生")
    public ApiResp<String> userLeaderSave(@Valid @RequestBody UserLeaderSaveDTO dto) {
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));
        // Only the default "class_fdy" job requires a type. Other jobs may save links with an
        // empty type.
        if (StrUtil.equals(dto.getJobId(), "class_fdy") && StrUtil.isEmpty(dto.getType())) {
            throw new ApiException("需要选择责任类型");
        }
        dto.getIds().forEach(id -> {
            // The lookup matches on target and job, and on type only when one is given. It has no
            // isDeleted filter, so a soft-deleted link can be found again.
            LambdaQueryWrapper<CoreUserLeader> last = new TLambdaQueryWrapper<CoreUserLeader>()
                    .eqNotEmpty(CoreUserLeader::getType, dto.getType())
                    .eq(CoreUserLeader::getJobId, dto.getJobId())
                    .eq(CoreUserLeader::getTargetId, id).last("limit 1");
            CoreUserLeader coreUserLeader = coreUserService.getCoreUserLeaderService().getOne(last);
            // Remarks and type are set only on newly created links. An existing link keeps its
            // original values.
            if (coreUserLeader == null) {
                coreUserLeader = new CoreUserLeader();
                coreUserLeader.setJobId(dto.getJobId());
                coreUserLeader.setTargetId(id);
                coreUserLeader.setRemarks(dto.getRemarks());
                coreUserLeader.setType(dto.getType());
            }
            // Each target is reassigned to the requesting counsellor and marked active, which
            // revives a previously deleted link and moves the student away from any former
            // counsellor on that link.
            coreUserLeader.setUserId(dto.getUserId());
            coreUserLeader.setIsDeleted(0);
            coreUserService.getCoreUserLeaderService().saveOrUpdate(coreUserLeader);
        });
        return ApiResp.respOK("");
    }

    /**
     * 删除用户
     *
     * @param dto
     * @return
     */
    @PostMapping("/del")
    @OperationLog(title = "用户管理", subject = "删除用户")
    public ApiResp<String> userDel(@Valid @RequestBody IdsDTO dto) {
        // An empty id list is rejected before any update runs. Each id then goes through four
        // soft-delete updates on different tables.
        if (dto.getIds().isEmpty()) {
            throw new ApiException("请选择要删除的行");
        }
        for (String id : dto.getIds()) {
            coreUserService.update(new LambdaUpdateWrapper<CoreUser>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(DaoBase::getId, id)
                    .set(DaoBase::getIsDeleted, 1)
            );
            coreUserService.getCoreOrganLeaderService().getJobUserMapper().update(null,
                    new LambdaUpdateWrapper<CoreJobUser>()
                            .eq(DaoBase::getIsDeleted, 0)
                            .set(DaoBase::getIsDeleted, 1)
                            .eq(CoreJobUser::getUserId, id));

            // Clears the links in which the user is the counsellor and those in which the user is
            // the student.
            coreUserService.getCoreUserLeaderService().update(
                    new LambdaUpdateWrapper<CoreUserLeader>()
                            .eq(DaoBase::getIsDeleted, 0)
                            .eq(CoreUserLeader::getUserId, id)
                            .or()
                            .eq(CoreUserLeader::getTargetId, id)
                            .set(DaoBase::getIsDeleted, 1));
            coreUserService.getCoreUserStudentService().update(
                    new LambdaUpdateWrapper<CoreUserStudent>()
                            .eq(DaoBase::getIsDeleted, 0)
                            .eq(CoreUserStudent::getUserId, id)
                            .set(DaoBase::getIsDeleted, 1));

            //设置redis中辅导员为空
            ThreadUtil.execute(() -> {
                RedisUser user = coreUserService.getRedisDataService().getUser(id, false);
                user.setTeacherName("");
                user.setTeacherNo("");
                coreUserService.getRedisDataService().saveUser(user);
            });
        }

        return ApiResp.respOK("");
    }

    /**
     * 学生添加、编辑
     *
     * @param dto
     * @return
     */
    @PostMapping("/edit")
    @OperationLog(title = "用户管理", subject = "添加/编辑学生")
    public ApiResp<String> userEdit(@Valid @RequestBody UserEditDTO dto) {
        // All validation and persistence for students happen inside coreUserService.userEdit.
        coreUserService.userEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 身份列表
     *
     * @param dto
     * @return
     */
    @GetMapping("/type/list")
    public ApiResp<List<CoreUserType>> userType(@Valid TypeListDTO dto) {
        // Filtering and paging are handled by the type service's typeList.
        Page<CoreUserType> page = coreUserService.getCoreUserTypeService().typeList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 创建身份
     *
     * @param dto
     * @return
     */
    @PostMapping("/type/edit")
    @OperationLog(title = "人员类型管理", subject = "添加/编辑人员类型")
    public ApiResp<String> userEdit(@Valid @RequestBody UserTypeDTO dto) {
        // Names must be unique among non-deleted types. On edit, the type's own id is excluded, so
        // keeping the current name passes.
        LambdaQueryWrapper<CoreUserType> wrapper = new LambdaQueryWrapper<CoreUserType>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserType::getName, dto.getName());
        if (StrUtil.isNotEmpty(dto.getId())) {
            wrapper.ne(DaoBase::getId, dto.getId());
        }
        wrapper.last("limit 1");
        CoreUserType one = coreUserService.getCoreUserTypeService().getOne(wrapper);
        if (ObjectUtil.isNotEmpty(one)) {
            throw new ApiException("该类型已经存在");
        }
        CoreUserType type = BeanUtil.copyProperties(dto, CoreUserType.class);
        // The flag is checked after copying the dto, so a missing flag fails even when the name is
        // unique.
        if (ObjectUtil.isEmpty(type.getFlag())) {
            throw new ApiException("请选择类型");
        }
        // Only new types (no id yet) start as enabled. An edit keeps the isUsed value sent in or
        // stored.
        if (StrUtil.isEmpty(type.getId())) {
            type.setIsUsed(1);
        }
        coreUserService.getCoreUserTypeService().saveOrUpdate(type);
        return ApiResp.respOK("");
    }

    /**
     * 人员类型删除
     *
     * @param dto
     * @return
     */
    @PostMapping("/type/del")
    @OperationLog(title = "人员类型管理", subject = "删除人员类型")
    public ApiResp<String> userDel(@Valid @RequestBody IdDTO dto) {
        CoreUserType byId = coreUserService.getCoreUserTypeService().getById(dto.getId());
        if (ObjectUtil.isEmpty(byId)) {
            throw new ApiException("编号有误");
        }
        // System types can never be deleted. After that, a type still assigned to any non-deleted
        // user is refused.
        if (byId.getIsSystem() == 1) {
            throw new ApiException("该类型为系统配置，无法删除");
        }
        List<CoreUser> list = coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(DaoBase::getIsDeleted, 0).eq(CoreUser::getTypeId, dto.getId()));
        if (CollUtil.isNotEmpty(list)) {
            throw new ApiException("有人员绑定此身份无法删除");
        }
        coreUserService.getCoreUserTypeService().update(new LambdaUpdateWrapper<CoreUserType>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(DaoBase::getId, dto.getId())
                .set(DaoBase::getIsDeleted, 1));
        return ApiResp.respOK("");
    }

    /**
     * 禁用人员类型
     *
     * @param dto
     * @return
     */
    @PostMapping("/type/status")
    @OperationLog(title = "人员类型管理", subject = "禁用/启用人员类型")
    public ApiResp<String> userStatus(@Valid @RequestBody IdDTO dto) {
        CoreUserType byId = coreUserService.getCoreUserTypeService().getById(dto.getId());
        if (ObjectUtil.isNotEmpty(byId)) {
            // Toggles the enabled flag between 1 and 0: 1 becomes 0 and 0 becomes 1. An unknown id
            // is ignored and still returns OK.
            byId.setIsUsed(1 - byId.getIsUsed());
            coreUserService.getCoreUserTypeService().updateById(byId);
        }
        return ApiResp.respOK("");
    }

    /**
     * 用户添加/编辑
     */
    @PostMapping("/teacher/edit")
    @OperationLog(title = "用户管理", subject = "添加/编辑教师")
    @Transactional(rollbackFor = Exception.class)
    public ApiResp<String> teacherEdit(@Valid @RequestBody TeacherEditDTO dto) {
        // The teacher is matched by number. When found, the id and timestamps are carried over so
        // saveOrUpdate updates that row instead of inserting a second one.
        CoreUser coreUser = coreUserService.getOne(new LambdaQueryWrapper<CoreUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUser::getNo, dto.getNo())
                .last("limit 1"));
        CoreUser user = BeanUtil.copyProperties(dto, CoreUser.class);
        // enumType is always cleared for users saved here, and isDeleted is forced to 0, which
        // revives the row if needed.
        user.setEnumType("");
        if (ObjectUtil.isNotEmpty(coreUser)) {
            user.setId(coreUser.getId());
            user.setCreateTime(coreUser.getCreateTime());
            user.setUpdateTime(coreUser.getUpdateTime());
        }
        user.setIsDeleted(0);

        CoreUserType type = coreUserService.getCoreUserTypeService().getOne(new LambdaQueryWrapper<CoreUserType>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(DaoBase::getId, dto.getTypeId()).last("limit 1"));
        // Creating or editing a teacher with a disabled type is refused. Type flag 2 also requires
        // at least one organ in the request.
        if (ObjectUtil.isNotEmpty(type) && type.getIsUsed() == 0) {
            throw new ApiException("身份已经被禁用无法添加");
        }
        if (type.getFlag() == 2 && CollUtil.isEmpty(dto.getOrganList())) {
            throw new ApiException("需要关联学院");
        }
        coreUserService.saveOrUpdate(user);

        // The organ links and the Redis copy are rewritten on a pool thread, so these writes
        // commit apart from the transaction around this method and may finish after the response.
        ThreadUtil.execute(() -> {
            //删除原来的旧关系
            coreUserService.getCoreUserOrganService().update(new LambdaUpdateWrapper<CoreUserOrgan>()
                    .set(DaoBase::getIsDeleted, 1)
                    .eq(CoreUserOrgan::getUserNo, dto.getNo()));
            for (String no : dto.getOrganList()) {
                CoreUserOrgan coreUserOrgan = new CoreUserOrgan();
                coreUserOrgan.setUserNo(dto.getNo());
                coreUserOrgan.setOrganNo(no);
                coreUserService.getCoreUserOrganService().save(coreUserOrgan);
            }
            //如果有修改变更Redis里面信息
            RedisUser redisUser = coreUserService.getRedisDataService().getUser(dto.getNo(), true);
            // Uses user.getId() as it stands after saveOrUpdate, and the type's flag, converted to
            // a string, as the cached user type.
            redisUser.setId(user.getId());
            redisUser.setType(Convert.toStr(type.getFlag()));
            redisUser.setPhone(dto.getPhone());
            redisUser.setAvatar(dto.getAvatar());
            redisUser.setName(dto.getName());
            redisUser.setTypeName(type.getName());
            if (CollUtil.isNotEmpty(dto.getOrganList())) {
                // Organ numbers are joined with commas, for example "A01,B02". Names are looked up
                // and joined the same way, and the cached department name is left unchanged when
                // no organ name is found.
                redisUser.setDepartmentNo(CollUtil.join(dto.getOrganList(), ","));
                List<CoreModeOrgan> list = coreUserService.getCoreModeOrganService().list(new LambdaQueryWrapper<CoreModeOrgan>()
                        .eq(DaoBase::getIsDeleted, 0).in(CoreModeOrgan::getNo, dto.getOrganList()));

                List<String> nameList = CollUtil.map(list, CoreModeOrgan::getName, true);
                if (CollUtil.isNotEmpty(nameList)) {
                    redisUser.setDepartmentName(CollUtil.join(nameList, ","));
                }
            }
            coreUserService.getRedisDataService().saveUser(redisUser);
        });

        return ApiResp.respOK("");
    }

    /**
     * 获取数据源所有的用户
     *
     * @param dto
     * @return
     */
    @GetMapping("/all")
    public ApiResp<List<CoreUser>> userAll(UserSourceDTO dto) {
        // Filters by source and by name or number text through the project wrapper, then pages in
        // the database using the page object built from the dto.
        LambdaQueryWrapper<CoreUser> wrapper = new TLambdaQueryWrapper<CoreUser>()
                .eqNotEmpty(CoreUser::getSource, dto.getSource())
                .likeColumns(dto, CoreUser::getName, CoreUser::getNo)
                .eq(DaoBase::getIsDeleted, 0);
        Page<CoreUser> page = coreUserService.page(dto.pageObj(), wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    @GetMapping("/user/leader/student/list/export")
    public ApiResp<String> userLeaderStudentListExport(UserTeacherStudentDTO dto) {
        // The page size is -1 and the student listing is reused. dto.getId() names the counsellor,
        // whose number and name go on every exported row.
        dto.setPageSize(-1L);
        List<UserLeaderStudentVo> data = userTeacherStudent(dto).getData();
        if (CollUtil.isEmpty(data)) {
            throw new ApiException("暂无数据，无法导出");
        }
        CoreUser byId = coreUserService.getById(dto.getId());
        Map<String, String> map = new HashMap<>();
        // Maps the three stored type codes to their display labels. A code that is not in the map
        // is exported unchanged.
        map.put("grade", "年级辅导员");
        map.put("duty", "责任辅导员");
        map.put("jx", "健行辅导员");
        List<UserTeacherStudentExportVo> userTeacherStudentExportVos = null;
        // The rows are converted and labelled only when the counsellor id resolves to a
        // non-deleted or stored user.
        if (ObjectUtil.isNotEmpty(byId)) {
            userTeacherStudentExportVos = BeanUtil.copyToList(data, UserTeacherStudentExportVo.class);
            userTeacherStudentExportVos.forEach(e -> {
                e.setTeacherNo(byId.getNo());
                e.setTeacherName(byId.getName());
                String studentType = map.get(e.getStudentType());
                if (StrUtil.isNotEmpty(studentType)) {
                    e.setStudentType(studentType);
                }
            });
        }
        return ApiResp.respOK(ExcelUtils.exportList(userTeacherStudentExportVos, UserTeacherStudentExportVo.class, "辅导员学生列表", "", ""));
    }

    @GetMapping("/user/leader/teacher/student/list/export")
    public ApiResp<String> userLeaderStudentListExport(UserTeacherDTO dto) {
        //年级辅导员、责任辅导员、健行辅导员
        Map<String, String> fdyJobType = new HashMap<>();
        // Same code-to-label map as the single-counsellor export. The workbook combines the
        // students of every counsellor in the listing.
        fdyJobType.put("grade", "年级辅导员");
        fdyJobType.put("duty", "责任辅导员");
        fdyJobType.put("jx", "健行辅导员");
        dto.setPageSize(-1L);
        // Reuses the counsellor listing with page size -1, which also applies the "class_fdy"
        // default to dto before its job id is copied below.
        List<UserTeacherVo> teacherVos = userTeacher(dto).getData();
        List<UserTeacherStudentExportVo> list = new ArrayList<>();
        // One dto is reused for every counsellor. It takes the listing's jobId, and only the id
        // changes per loop.
        UserTeacherStudentDTO studentDTO = new UserTeacherStudentDTO();
        studentDTO.setPageSize(-1L);
        studentDTO.setJobId(dto.getJobId());
        for (UserTeacherVo teacherVo : teacherVos) {
            studentDTO.setId(teacherVo.getUserId());
            // Runs one student listing per counsellor, and each listing issues its own type and
            // detail queries.
            List<UserLeaderStudentVo> data = userTeacherStudent(studentDTO).getData();
            list.addAll(data.stream().map(it -> {
                UserTeacherStudentExportVo studentExportVo = BeanUtil.copyProperties(it, UserTeacherStudentExportVo.class);
                studentExportVo.setTeacherNo(teacherVo.getNo());
                studentExportVo.setTeacherName(teacherVo.getName());
                String studentType = fdyJobType.get(studentExportVo.getStudentType());
                if (StrUtil.isNotEmpty(studentType)) {
                    studentExportVo.setStudentType(studentType);
                }

                return studentExportVo;
            }).collect(Collectors.toList()));
        }
        // The empty check comes after all counsellors are processed, so it fails only when none of
        // them has any students.
        if (CollUtil.isEmpty(list)) {
            throw new ApiException("暂无数据，无法导出");
        }

        return ApiResp.respOK(ExcelUtils.exportList(list, UserTeacherStudentExportVo.class, "辅导员学生列表", "", ""));
    }

}
