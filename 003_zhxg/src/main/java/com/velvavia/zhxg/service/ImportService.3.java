package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.vo.app.NameVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportFdyVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportJobUserVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserChangeVo;
import com.velvavia.zhxg.pojos.vo.manager.user.ImportUserLeaderVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ImportService {

    @Resource
    CoreUserService coreUserService;

    @Resource
    CoreLogService coreLogService;

    public String importUserLeader(String path, String jobId) {
        List<ImportUserLeaderVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportUserLeaderVo.class);
        // Students are indexed by their "no" field, and only non-deleted users are loaded. The
        // whole user table is read once per import rather than once per row.
        Map<Object, CoreUser> coreUserMap = CollUtil.fieldValueMap(coreUserService.list(Wrappers.<CoreUser>lambdaQuery()
                .eq(CoreUser::getIsDeleted, 0)), "no");
        // Rows with no student number, teacher number or teacher name are treated as blank lines
        // and are dropped before they are counted.
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getTeacherNo()) && StrUtil.isEmpty(e.getTeacher()));
        Map<String, String> jobTypeMap = new HashMap<>();
        jobTypeMap.put("健行辅导员", "jx");
        jobTypeMap.put("责任辅导员", "duty");
        jobTypeMap.put("年级辅导员", "grade");
        // failList is shared across batches and exported in one piece by getFailFile, so it keeps
        // growing for the whole import.
        List<ImportUserLeaderVo> failList = new ArrayList<>(1000);
        CoreLogProcess process = coreLogService.addProcess("导入班级学生", vos, new ProcessImportConsumer<ImportUserLeaderVo>() {
            @Override
            public int accept(List<ImportUserLeaderVo> list) {
                List<CoreUserLeader> tmpLeaderList = new ArrayList<>();
                for (ImportUserLeaderVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // This covers only the case where both numbers are empty. The next two
                        // checks then give a separate message for each missing field.
                        Validator.validateFalse(StrUtil.isEmpty(vo.getTeacherNo()) && StrUtil.isEmpty(vo.getNo()), "填写信息不正确");
                        Validator.validateNotEmpty(vo.getNo(), "学号未填写");
                        Validator.validateNotEmpty(vo.getTeacherNo(), "工号未填写");
                        // jobType is null when the sheet type is not one of the three labels. That
                        // is rejected only for class_fdy; for other jobs the leader is saved with
                        // a null type.
                        String jobType = jobTypeMap.get(vo.getType());
                        if (Objects.equals(jobId, "class_fdy")) {
                            Validator.validateNotEmpty(jobType, "辅导员类型不正确");
                        }
                        RedisUser teacher = coreUserService.getRedisDataService().getUser(vo.getTeacherNo(), false);
                        Validator.validateNotEmpty(teacher.getId(), "工号填写有误");
                        // The teacher must already hold this job. The limit 1 keeps selectOne from
                        // throwing when duplicate live rows exist.
                        CoreJobUser jobUser = coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectOne(
                                Wrappers.<CoreJobUser>lambdaQuery()
                                        .eq(CoreJobUser::getUserId, teacher.getId())
                                        .eq(CoreJobUser::getIsDeleted, 0)
                                        .eq(CoreJobUser::getJobId, jobId)
                                        .last("limit 1")
                        );
                        // For any job other than class_fdy the message says class teacher.
                        Validator.validateNotNull(jobUser, StrUtil.format("该工号对应的人员不是{}", StrUtil.equals(jobId, "class_fdy") ? "辅导员" : "班主任"));
                        CoreUser student = coreUserMap.get(vo.getNo());
                        Validator.validateNotEmpty(student, "学号不存在或填写有误");
                        CoreUserLeader coreUserLeader = new CoreUserLeader();
                        coreUserLeader.setIsDeleted(0);
                        coreUserLeader.setCreateTime(DateUtil.date());
                        coreUserLeader.setUpdateTime(DateUtil.date());
                        coreUserLeader.setJobId(jobId);
                        coreUserLeader.setUserId(teacher.getId());
                        coreUserLeader.setTargetId(student.getId());
                        coreUserLeader.setRemarks(vo.getRemarks());
                        coreUserLeader.setType(jobType);
                        tmpLeaderList.add(coreUserLeader);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                // tmpLeaderList is local to each call, so each batch inserts only its own rows.
                return importFdyStudent(tmpLeaderList);
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportUserLeaderVo.class, "导入失败的数据", "", null);
            }
        });
        return process.getId();
    }

    public String importFdy(String path, String jobId) {
        List<ImportFdyVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportFdyVo.class);
        // Rows with no number, name or college are treated as empty lines and skipped before
        // processing.
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getCollege()));
        List<ImportFdyVo> failList = new ArrayList<>(200);
        List<CoreJobUser> successList = new ArrayList<>(100);
        // Level 1 organs are colleges and are keyed by name. A college cell has to match an organ
        // name exactly.
        Map<String, CoreModeOrgan> organMap = getOrganMap(1);//学院
        CoreLogProcess process = coreLogService.addProcess("导入" + (StrUtil.equals(jobId, "class_fdy") ? "辅导员" : "班主任"), vos, new ProcessImportConsumer<ImportFdyVo>() {
            @Override
            public int accept(List<ImportFdyVo> list) {
                for (ImportFdyVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(StrUtil.isEmpty(vo.getNo()) && StrUtil.isEmpty(vo.getCollege()), "信息填写不正确");
                        Validator.validateNotEmpty(vo.getNo(), "学工号未填写");
                        Validator.validateNotEmpty(vo.getCollege(), "管理组织未填写");
                        RedisUser coreUser = coreUserService.getRedisDataService().getUser(vo.getNo(), false);
                        // A missing Redis user is detected by an empty id, not by a null return,
                        // so getUser is expected to return an object even when the user is not
                        // found.
                        Validator.validateNotEmpty(coreUser.getId(), "学工号不存在");
                        CoreModeOrgan organ = organMap.get(vo.getCollege());
                        Validator.validateNotNull(organ, "管理组织不存在");
                        CoreJobUser coreOrganLeader = new CoreJobUser();
                        coreOrganLeader.setJobId(jobId);
                        coreOrganLeader.setExt1(organ.getNo());
                        coreOrganLeader.setIsDeleted(0);
                        coreOrganLeader.setCreateTime(DateUtil.date());
                        coreOrganLeader.setUpdateTime(DateUtil.date());
                        coreOrganLeader.setUserId(coreUser.getId());
                        successList.add(coreOrganLeader);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                // With no valid rows in the batch, nothing is soft-deleted and 0 is returned.
                int i = 0;
                if (CollUtil.isNotEmpty(successList)) {
                    // Distinct user ids, so a user who appears on several rows is matched once in
                    // the IN clause.
                    List<String> userIds = CollUtil.map(successList, CoreJobUser::getUserId, true);
                    if (CollUtil.isNotEmpty(userIds)) {
                        // Replacing is done by soft-deleting every current assignment of this job
                        // for the users in the batch, then inserting the new rows. A user listed
                        // twice in one batch ends up with two live rows, one for each organ.
                        coreUserService.getCoreOrganLeaderService().getJobUserMapper().update(new CoreJobUser(), Wrappers.<CoreJobUser>lambdaUpdate()
                                .eq(CoreJobUser::getJobId, jobId)
                                .set(CoreJobUser::getIsDeleted, 1)
                                .in(CoreJobUser::getUserId, userIds));
                    }
                    i = coreUserService.getBaseMapper().batchJobUser(successList);
                }
                // The list lives outside the consumer and is reused by each batch, so it is
                // cleared after the insert. Otherwise the next batch would soft-delete and insert
                // these rows again.
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportFdyVo.class, "导入失败的数据", "", null);
            }
        });
        return process.getId();
    }

    public String importJobUser(String path) {
        List<ImportJobUserVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportJobUserVo.class);
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getJobId()));
        List<ImportJobUserVo> failList = new ArrayList<>(200);
        List<CoreJobUser> successList = new ArrayList<>(100);
        Map<String, CoreModeOrgan> organMap = getOrganMap(1);//学院
        // Jobs are keyed by name, so the job column in the sheet holds a job name, and the stored
        // id is then taken from the matched CoreJob.
        Map<Object, CoreJob> jobMap = CollUtil.fieldValueMap(coreUserService.getCoreJobService().list(Wrappers.<CoreJob>lambdaQuery().eq(CoreJob::getIsDeleted, 0)), "name");
        CoreLogProcess process = coreLogService.addProcess("导入用户授权", vos, new ProcessImportConsumer<ImportJobUserVo>() {
            @Override
            public int accept(List<ImportJobUserVo> list) {
                for (ImportJobUserVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(StrUtil.isEmpty(vo.getNo()) && StrUtil.isEmpty(vo.getName()), "信息填写不正确");
                        Validator.validateNotEmpty(vo.getNo(), "工号未填写");
                        Validator.validateNotEmpty(vo.getName(), "名称未填写");
                        Validator.validateNotEmpty(vo.getJobId(), "职位未填写");
                        RedisUser coreUser = coreUserService.getRedisDataService().getUser(vo.getNo(), false);
                        Validator.validateNotEmpty(coreUser.getId(), "学工号不存在");
                        // The name in the sheet must match the stored name exactly. A spelling or
                        // whitespace difference fails the row.
                        Validator.validateEqual(coreUser.getName(), vo.getName(), "工号跟姓名不匹配");
                        CoreJob job = jobMap.get(vo.getJobId());
                        Validator.validateNotNull(job, "职位不存在");
                        CoreJobUser jobUser = coreUserService.getCoreJobUserMapper().selectOne(Wrappers.<CoreJobUser>lambdaQuery()
                                .eq(CoreJobUser::getIsDeleted, 0)
                                .eq(CoreJobUser::getJobId, job.getId()).eq(CoreJobUser::getUserId, coreUser.getId()));
                        // An existing live assignment of this job for this user is reported as a
                        // failure rather than updated. Duplicates within the same sheet are not
                        // caught, because rows are only inserted after the loop.
                        if (jobUser == null) {
                            jobUser = new CoreJobUser();
                            jobUser.setUserId(coreUser.getId());
                            jobUser.setIsDeleted(0);
                            jobUser.setJobId(job.getId());
                            // The organ is optional for a job assignment. If one is given, it must
                            // name an existing college-level organ.
                            if (StrUtil.isNotEmpty(vo.getOrganName())) {
                                CoreModeOrgan organ = organMap.get(vo.getOrganName());
                                Validator.validateNotNull(organ, "管理组织不存在");
                                jobUser.setExt1(organ.getNo());
                            }
                            successList.add(jobUser);
                        } else {
                            // Always fails; it turns a duplicate into a ValidateException so it
                            // lands in failList like the other row errors.
                            Validator.validateTrue(false, "重复导入");
                        }
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                int i = 0;
                if (CollUtil.isNotEmpty(successList)) {
                    i = coreUserService.getBaseMapper().batchJobUser(successList);
                }
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportJobUserVo.class, "导入失败的数据", "", null);
            }
        });
        return process.getId();
    }

    /**
     * Marks the whole import as one transaction that rolls back on any exception, but the per-row
     * work runs inside the process consumer, so whether those writes share this transaction
     * depends on when addProcess invokes accept.
     */
    @Transactional(rollbackFor = Exception.class)
    public String importUserChange(String path) {
        TokenBean bean = TsTokenConfig.get();
        String teacherNo = bean.getExtra();
        RedisUser teacher = coreUserService.getRedisDataService().getUser(teacherNo, false);
        List<ImportUserChangeVo> vos = checkData(path);
        //过滤没有填写需要变更的数据
        vos.removeIf(e -> isBooleanAnd(isBooleanAnd(StrUtil.isEmpty(e.getTeacherNo()), StrUtil.isEmpty(e.getClassName())), StrUtil.isEmpty(e.getUserNo())));
        List<ImportUserChangeVo> failList = new ArrayList<>(50);
        List<CoreUserChange> successList = new ArrayList<>(100);
        List<RedisUser> redisUsers = new ArrayList<>(100);
        CoreLogProcess process = coreLogService.addProcess("调整学生信息", vos, new ProcessImportConsumer<ImportUserChangeVo>() {
            @Override
            public int accept(List<ImportUserChangeVo> list) {
                list.forEach(vo -> {
                    // Starts as an empty user so importChangeClass gets a non-null object even
                    // when the row does not change the teacher.
                    RedisUser newTeacher = new RedisUser();
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(isBooleanAnd(StrUtil.isEmpty(vo.getTeacherNo()), StrUtil.isEmpty(vo.getClassName())), "未填写信息，无需变更");
                        Validator.validateNotEmpty(vo.getUserNo(), "学工号未填写");
                        Validator.validateNotEmpty(vo.getUserName(), "用户名称未填写");

                        Validator.validateFalse(isBooleanAnd(StrUtil.isNotEmpty(vo.getTeacherNo()), StrUtil.isEmpty(vo.getTeacherName())), "未填写辅导员名称");
                        Validator.validateFalse(isBooleanAnd(StrUtil.isNotEmpty(vo.getTeacherName()), StrUtil.isEmpty(vo.getTeacherNo())), "未填写辅导员工号");
                        //编辑了老师工号
                        boolean isChangeTeacher = isBooleanAnd(StrUtil.isNotEmpty(vo.getTeacherName()), StrUtil.isNotEmpty(vo.getTeacherNo()));
                        if (isChangeTeacher) {
                            newTeacher = coreUserService.getRedisDataService().getUser(vo.getTeacherNo(), false);
                            Validator.validateNotEmpty(newTeacher.getNo(), "辅导员工号填写有误");
                            Validator.validateEqual(newTeacher.getName(), vo.getTeacherName(), "辅导员名称填写有误");
                        }
                        RedisUser user = coreUserService.getRedisDataService().getUser(vo.getUserNo(), true);
                        //获取学生的辅导员信息
                        List<NameVo> nameVoList = coreUserService.getCoreUserLeaderService().getBaseMapper().getCounselor(user.getId());
                        // Empty defaults mean "no current counselor" when the student has no
                        // counselors or the caller is not one of them.
                        String teacherNo1 = "";
                        String teacherName = "";
                        if (CollUtil.isNotEmpty(nameVoList)) {
                            Map<Object, NameVo> counselor = CollUtil.fieldValueMap(nameVoList, "id");
                            // Looks up the counselor entry whose id equals the id in the caller's
                            // token, not the student's listed teacher. When the caller is not
                            // among the student's counselors, teacherNo1 stays empty.
                            NameVo nameVo = counselor.get(bean.getId());
                            if (nameVo != null) {
                                teacherNo1 = nameVo.getNo();
                                teacherName = nameVo.getName();
                            }
                        }
                        //学生及学生班级老师都相等，则不需要变更
                        if (isBooleanAnd(StrUtil.equals(vo.getClassName(), user.getClassName()),  StrUtil.equals(vo.getTeacherNo(),teacherNo1))){
                            return;
                        }
                        // Only students with enum type "1" can be changed; the comment for that
                        // check calls it the "in school" status. The check runs after the
                        // no-change return, so an unchanged row for a non-enrolled student is
                        // skipped silently instead of failing.
                        Validator.validateEqual(user.getEnumType(), "1", "学生不是在读状态");
                        Validator.validateFalse(isBooleanOr(!StrUtil.equals(user.getNo(),vo.getUserNo()),!StrUtil.equals(user.getName(),
                                vo.getUserName())), "信息有误");
                        // Works on a copy so the row written back to Redis can take the new class
                        // and teacher values while user keeps the old ones for the change record.
                        RedisUser redisUser = BeanUtil.copyProperties(user, RedisUser.class);
                        Validator.validateNotEmpty(user.getNo(), "学号不存在");
                        CoreUserChange change = new CoreUserChange();
                        importChangeClass(vo, change, redisUser, user, newTeacher, bean, isChangeTeacher);
                        change.setIsDeleted(0);
                        change.setCreateTime(DateUtil.date());
                        change.setUpdateTime(DateUtil.date());
                        change.setOldClassName(user.getClassName());
                        change.setInitiator(teacher.getName());
                        change.setOldCollegeName(user.getDepartmentName());
                        change.setOldMajorName(user.getMajorName());
                        change.setUserNo(user.getNo());
                        change.setUserId(user.getId());
                        change.setStatus(1);
                        change.setUserName(user.getName());
                        CoreConfigEnum coreConfigEnum = coreUserService.getCoreUserChangeService().getCoreConfigEnumMapper().selectById(user.getEnumType());
                        updateStudentOrgan(coreConfigEnum, change, user, nameVoList, teacherNo1, teacherName, isChangeTeacher);
                        successList.add(change);
                        redisUsers.add(redisUser);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }

                });
                // Rows that return early (nothing changed) are in neither successList nor
                // failList, so they add nothing to this count.
                int i = batchUserChange(successList);
                //异步更新Redis中的学生信息
                ThreadUtil.execute(() -> coreUserService.getRedisDataService().saveUser(redisUsers));
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportUserChangeVo.class, "导入失败的数据", "", null);
            }

        });
        return process.getId();
    }

    public boolean isBooleanAnd(boolean val1, boolean val2) {
        return val1 && val2;
    }

    public boolean isBooleanOr(boolean val1, boolean val2) {
        return val1 || val2;
    }

}
