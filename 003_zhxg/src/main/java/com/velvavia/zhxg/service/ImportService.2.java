package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportInstructorVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportTeacherVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

@Service
public class ImportService {

    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreLogService coreLogService;

    /**
     * 同步学生数据
     */
    public String importUser(String path) {
        List<ImportUserVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportUserVo.class);
        // Drop rows where number, name and campus are all empty, so blank trailing spreadsheet
        // rows are neither imported nor reported as failures.
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getCampus()));
        List<ImportUserVo> failList = new ArrayList<>(1000);
        List<CoreUserStudent> studentList = new ArrayList<>(100000);
        //存一份学生数据的映射
        Map<Object, CoreUserStudent> userNoMap = CollUtil.fieldValueMap(studentList, "userNo");

        Map<String, CoreUserType> typeMap = CollUtil.fieldValueMap(coreUserService.getCoreUserTypeService().list(new LambdaQueryWrapper<CoreUserType>().eq(DaoBase::getIsDeleted, 0)), "name");
        Map<String, CoreModeOrganSchool> schoolMap = CollUtil.fieldValueMap(coreUserService.getCoreOrganSchoolService().list(new LambdaQueryWrapper<CoreModeOrganSchool>().eq(DaoBase::getIsDeleted, 0)), "name");
        Map<String, CoreModeOrgan> departmentMap = getOrganMap(1);
        Map<String, CoreModeOrgan> majorMap = getOrganMap(2);
        Map<String, CoreModeOrgan> classMap = getOrganMap(3);

        List<CoreUser> list = coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(DaoBase::getIsDeleted, 0));
        Map<String, CoreUser> userMap = CollUtil.fieldValueMap(list, "no");
        Map<String, CoreUser> userMapByPhone = CollUtil.fieldValueMap(list, "phone");
        Map<String, CoreConfigEnum> stuStatusMap = CollUtil.fieldValueMap(coreUserService.getCoreConfigEnumMapper().selectList(new LambdaQueryWrapper<CoreConfigEnum>()
                .eq(CoreConfigEnum::getIsDeleted, 0)
                .eq(CoreConfigEnum::getType, "stu_status")), "name");

        // The consumer is handed the rows in batches. The lists and maps captured here are shared
        // by every batch, so anything that must not carry over has to be cleared inside accept.
        CoreLogProcess process = coreLogService.addProcess("导入学生", vos, new ProcessImportConsumer<ImportUserVo>() {
            @Override
            public int accept(List<ImportUserVo> list) {
                // studentList is reused per batch. Clearing it keeps the rows saved by an earlier
                // batch from being written again.
                studentList.clear();
                List<CoreUser> userList = new ArrayList<>(100);
                // Keyed by number so batchStudentInfo can find the spreadsheet row for each user
                // built in this batch.
                Map<Object, ImportUserVo> voMap = CollUtil.fieldValueMap(list, "no");
                batchStudent(list, typeMap, userMap, stuStatusMap, failList, userList, userNoMap, userMapByPhone);
                if (CollUtil.isNotEmpty(userList)) {
                    coreUserService.getBaseMapper().batchSaveOrUpdate(userList);
                    // Student detail rows are built only after the users are saved, so they can
                    // refer to the saved users. Rows that fail here are added to the same failure
                    // list as user-level failures.
                    failList.addAll(batchStudentInfo(userList, voMap, schoolMap, departmentMap, majorMap, studentList, classMap));
                    if (CollUtil.isNotEmpty(studentList)) {
                        coreUserService.getCoreUserStudentService().getBaseMapper().batchStudent(studentList);
                    }
                }
                // The batch count is the number of users passed to the save, including those whose
                // student details later failed.
                return userList.size();
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportUserVo.class, "导入失败的名单", "", "");
            }
        });
        // Returns at once with the process id. Progress and the failure file come from the process
        // record.
        return process.getId();
    }

    /**
     * 同步教师数据
     */
    public String importTeacher(String path) {
        List<ImportTeacherVo> vos = verifyTeacher(path);
        List<ImportTeacherVo> failList = new ArrayList<>(100);
        List<CoreUser> successList = new ArrayList<>(100);

        Map<Object, CoreUserType> typeMap = CollUtil.fieldValueMap(coreUserService.getCoreUserTypeService().list(new LambdaQueryWrapper<CoreUserType>().eq(DaoBase::getIsDeleted, 0)), "name");
        Map<String, CoreModeOrgan> organMap = getOrganMap(1);
        List<CoreUserOrgan> userOrganList = new ArrayList<>(500);
        List<CoreUser> list = coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(DaoBase::getIsDeleted, 0));
        Map<Object, CoreUser> userNoMap = CollUtil.fieldValueMap(list, "no");
        Map<Object, CoreUser> userPhoneMap = CollUtil.fieldValueMap(list, "phone");

        CoreLogProcess process = coreLogService.addProcess("导入教师", vos, new ProcessImportConsumer<ImportTeacherVo>() {
            @Override
            public int accept(List<ImportTeacherVo> list) {
                for (ImportTeacherVo vo : list) {
                    removeSymbol(vo);
                    // Numbers are compared upper-cased, so "t001" and "T001" count as the same
                    // number. A missing number becomes "" and is caught by the checks below.
                    vo.setNo(StrUtil.emptyToDefault(vo.getNo(), "").toUpperCase());
                    CoreUser coreUser;
                    try {
                        // Rejects a row with neither name nor number as incomplete before the
                        // field-by-field checks, so it gets one message.
                        Validator.validateFalse(StrUtil.isEmpty(vo.getName()) && StrUtil.isEmpty(vo.getNo()), "信息填写不完整");
                        Validator.validateNotEmpty(vo.getNo(), "未填写工号");
                        Validator.validateNotEmpty(vo.getName(), "未填写姓名");
                        Validator.validateNotEmpty(vo.getType(), "未填写身份类型");
                        if(StrUtil.isNotEmpty(vo.getPhone())) {
                            CoreUser phoneMap = userPhoneMap.get(vo.getPhone());
                            // A phone already held by any non-deleted user rejects the row. An
                            // empty phone skips this check.
                            Validator.validateEmpty(phoneMap, "手机号已存在");
                        }
                        CoreUserType userType = typeMap.get(vo.getType());
                        Validator.validateNotNull(userType, "未填写身份类型");
                        // Only types whose flag is 1 are accepted here. The other-staff import
                        // instead requires flag 3.
                        Validator.validateEqual(userType.getFlag(), 1, "填写的身份类型不正确");
                        CoreUser coreUser1 = userNoMap.get(vo.getNo());
                        // Rejects the row if the number already belongs to a non-deleted user,
                        // whether that user came from the database or from an earlier row.
                        Validator.validateTrue(ObjectUtil.isEmpty(coreUser1), "导入表格工号出现重复");

                        RedisUser user = coreUserService.getRedisDataService().getUser(vo.getNo(), false);
                        // The cache lookup decides between building a new user and copying the
                        // cached one. Either way, the spreadsheet values below overwrite name,
                        // sex, type and phone.
                        if (ObjectUtil.isEmpty(user.getId())) {
                            coreUser = new CoreUser();
                            coreUser.setNo(vo.getNo());
                        } else {
                            coreUser = BeanUtil.copyProperties(user, CoreUser.class);
                        }
                        coreUser.setName(vo.getName());
                        // An empty sex cell defaults to 2. A non-numeric value converts to null.
                        coreUser.setSex(Convert.toInt(StrUtil.emptyToDefault(vo.getSex(), "2")));
                        coreUser.setTypeId(userType.getId());
                        coreUser.setPhone(vo.getPhone());
                        // Create time is set to now even when an existing user is copied.
                        coreUser.setCreateTime(DateUtil.date());
                        coreUser.setUpdateTime(DateUtil.date());
                        coreUser.setIsDeleted(0);
                        successList.add(coreUser);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                        continue;
                    }
                    // Organ binding runs only for rows that passed validation, and it can still
                    // add the row to failList. The user itself remains in successList.
                    saveTeacherOrgan(vo, organMap, failList, coreUser, userOrganList);
                }
                // The count is taken before the list is cleared, since the list is reused by the
                // next batch.
                int i = successList.size();
                if (CollUtil.isNotEmpty(successList)) {
                    coreUserService.getBaseMapper().batchSaveOrUpdate(successList);
                }
                successList.clear();
                // Organ links are saved on another thread. accept returns without waiting, so the
                // count does not reflect this save.
                ThreadUtil.execute(() -> coreUserService.getCoreUserOrganService().saveBatch(userOrganList));
                return i;
            }

            @Override
            public String getFailFile() {
                String list = ExcelUtils.exportList(failList, ImportTeacherVo.class, "导入失败的数据", "", "");
                // The failure file is produced after the import, so the cached teacher list is
                // rebuilt from users of flag 1 at that point. The refresh runs in the background.
                List<RedisUser> redisUsers = coreUserService.getBaseMapper().getUserList(1);
                ThreadUtil.execute(() -> coreUserService.saveTeacherRedis(redisUsers));
                return list;
            }
        });
        return process.getId();
    }

    /**
     * 同步其他人员数据
     */
    public String importOther(String path) {
        List<ImportTeacherVo> vos = verifyTeacher(path);
        List<ImportTeacherVo> failList = new ArrayList<>(100);
        List<CoreUser> successList = new ArrayList<>(100);

        Map<Object, CoreUserType> typeMap = CollUtil.fieldValueMap(coreUserService.getCoreUserTypeService().list(new LambdaQueryWrapper<CoreUserType>().eq(DaoBase::getIsDeleted, 0)), "name");
        Map<String, CoreModeOrgan> organMap = getOrganMap(1);
        List<CoreUserOrgan> userOrganList = new ArrayList<>(500);
        List<CoreUser> list = coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(DaoBase::getIsDeleted, 0));
        Map<Object, CoreUser> userNoMap = CollUtil.fieldValueMap(list, "no");
        Map<Object, CoreUser> userPhoneMap = CollUtil.fieldValueMap(list, "phone");

        CoreLogProcess process = coreLogService.addProcess("导入其他人员", vos, new ProcessImportConsumer<ImportTeacherVo>() {
            @Override
            public int accept(List<ImportTeacherVo> list) {
                for (ImportTeacherVo vo : list) {
                    removeSymbol(vo);
                    vo.setNo(StrUtil.emptyToDefault(vo.getNo(), "").toUpperCase());
                    CoreUser coreUser;
                    try {
                        Validator.validateFalse(StrUtil.isEmpty(vo.getName()) && StrUtil.isEmpty(vo.getNo()), "信息填写不完整");
                        Validator.validateNotEmpty(vo.getNo(), "未填写工号");
                        Validator.validateNotEmpty(vo.getName(), "未填写姓名");
                        Validator.validateNotEmpty(vo.getType(), "未填写身份类型");
                        if(StrUtil.isNotEmpty(vo.getPhone())) {
                            CoreUser phoneMap = userPhoneMap.get(vo.getPhone());
                            Validator.validateEmpty(phoneMap, "手机号已存在");
                        }
                        CoreUser coreUser1 = userNoMap.get(vo.getNo());
                        Validator.validateTrue(ObjectUtil.isEmpty(coreUser1), "导入表格工号出现重复");
                        CoreUserType userType = typeMap.get(vo.getType());
                        Validator.validateNotNull(userType, "未填写身份类型");
                        // Other staff must have a type with flag 3. Unlike the teacher import, the
                        // number is checked for duplicates before the type.
                        Validator.validateEqual(userType.getFlag(), 3, "填写的身份类型不正确");

                        RedisUser user = coreUserService.getRedisDataService().getUser(vo.getNo(), false);
                        if (ObjectUtil.isEmpty(user.getId())) {
                            coreUser = new CoreUser();
                            coreUser.setNo(vo.getNo());
                        } else {
                            coreUser = BeanUtil.copyProperties(user, CoreUser.class);
                        }
                        coreUser.setName(vo.getName());
                        coreUser.setSex(Convert.toInt(StrUtil.emptyToDefault(vo.getSex(), "2")));
                        coreUser.setTypeId(userType.getId());
                        coreUser.setPhone(vo.getPhone());
                        coreUser.setCreateTime(DateUtil.date());
                        coreUser.setUpdateTime(DateUtil.date());
                        coreUser.setIsDeleted(0);
                        successList.add(coreUser);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                        continue;
                    }
                    saveTeacherOrgan(vo, organMap, failList, coreUser, userOrganList);
                }
                int i = successList.size();
                if (CollUtil.isNotEmpty(successList)) {
                    coreUserService.getBaseMapper().batchSaveOrUpdate(successList);
                }
                successList.clear();
                ThreadUtil.execute(() -> coreUserService.getCoreUserOrganService().saveBatch(userOrganList));
                return i;
            }

            @Override
            public String getFailFile() {
                String list = ExcelUtils.exportList(failList, ImportTeacherVo.class, "导入失败的数据", "", "");
                // Rebuilds the cached list for flag-3 users through the same save routine used for
                // teachers.
                List<RedisUser> redisUsers = coreUserService.getBaseMapper().getUserList(3);
                ThreadUtil.execute(() -> coreUserService.saveTeacherRedis(redisUsers));
                return list;
            }
        });
        return process.getId();
    }

    /**
     * 同步负责人
     */
    public String importInstructor(String path, String jobId) {
        // jobId selects the extra rules below. With "class_bgb" the organ must be a class that the
        // user belongs to. With "depart_leader" the organ must be at level 1.
        List<ImportInstructorVo> vos = verifyInstructor(path, jobId);
        // Organs are matched by name with no deleted filter. If two organs share a name, only one
        // of them is kept in the map.
        Map<String, CoreModeOrgan> organMap = CollUtil.fieldValueMap(
                coreUserService.getCoreModeOrganService().list(), "name");
        List<ImportInstructorVo> failList = new ArrayList<>(1000);
        List<CoreJobUser> successList = new ArrayList<>(100);

        CoreLogProcess process = coreLogService.addProcess("导入负责人", vos, new ProcessImportConsumer<ImportInstructorVo>() {
            @Override
            public int accept(List<ImportInstructorVo> list) {
                for (ImportInstructorVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(StrUtil.isEmpty(vo.getOrganName()) && StrUtil.isEmpty(vo.getNo()), "信息填写不完整");
                        Validator.validateNotEmpty(vo.getNo(), "工号未填写");
                        Validator.validateNotEmpty(vo.getOrganName(), "组织未填写");
                        RedisUser user = coreUserService.getRedisDataService().getUser(vo.getNo(), false);
                        // The cache lookup returns an object even for an unknown number. An empty
                        // number on it means the number does not exist.
                        Validator.validateNotEmpty(user.getNo(), "工号填写有误");
                        CoreModeOrgan organ = organMap.get(vo.getOrganName());
                        Validator.validateNotNull(organ, "组织名称不正确或不存在");
                        if (ObjectUtil.isNotEmpty(jobId)) {
                            // For class leaders, the user's class number must equal the organ
                            // number.
                            Validator.validateFalse(StrUtil.equals(jobId, "class_bgb") && !StrUtil.equals(user.getClassNo(), organ.getNo()), "学生不在该班级");
                        }
                        // Level 3 is a class and level 1 is a college or department. intValue
                        // assumes every organ has a level set.
                        Validator.validateFalse(StrUtil.equals("class_bgb", jobId) && organ.getLevel().intValue() != 3, "班干部只能绑定班级");
                        Validator.validateFalse(StrUtil.equals("depart_leader", jobId) && organ.getLevel().intValue() != 1, "学院/部门只能绑定学院/部门");

                        CoreJobUser jobUser = new CoreJobUser();
                        // The organ is stored by number in ext1, not by id.
                        jobUser.setExt1(organ.getNo());
                        jobUser.setUserId(user.getId());
                        jobUser.setJobId(jobId);
                        jobUser.setUpdateTime(DateUtil.date());
                        jobUser.setCreateTime(DateUtil.date());
                        jobUser.setIsDeleted(0);
                        successList.add(jobUser);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                // Counted before batchUser and the clear, so the return is the number of valid
                // rows in this batch.
                int i = successList.size();
                batchUser(successList, jobId);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportInstructorVo.class, "导入失败的数据", "", null);
            }
        });
        return process.getId();
    }
}
