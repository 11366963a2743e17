package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.service.CoreMessageService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.message.pojos.UserChannel;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.app.user.ChangeOrganVo;
import com.velvavia.zhxg.pojos.vo.app.NameVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportInstructorVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportTeacherVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserChangeVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserVo;
import com.velvavia.zhxg.utils.TrimUtil;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

@Service
public class ImportService {


    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreLogService coreLogService;


    @Resource
    CoreMessageService coreMessageService;

    @Resource
    CoreUserInfoService coreUserInfoService;

    public String importAvatar(String path, Integer type) {
        // The check uses the file's type as detected from its path; any other type is rejected
        // before anything is unpacked.
        if (!Objects.equals(FileTypeUtil.getTypeByPath(path), "zip")) {
            throw new ApiException("不是zip格式的文件");
        }
        // The target folder is named to the minute, so two uploads in the same minute share one
        // folder and their files mix.
        FileUploadPath folder = FileUploadPath.folder(DateUtil.format(DateUtil.date(), "yyyyMMddHHmm"));
        try {
            // Entry names are first read with the default charset; if that throws, the whole
            // archive is unpacked again as GBK into the same folder.
            ZipUtil.unzip(path, folder.getAbsolutePath());
        } catch (Exception e) {
            // archives with non-UTF-8 entry names are retried as GBK
            ZipUtil.unzip(path, folder.getAbsolutePath(), CharsetUtil.CHARSET_GBK);
        }
        // Only the top-level folder is listed, so images inside subfolders of the archive are not
        // picked up.
        List<String> fileList = FileUtil.listFileNames(folder.getAbsolutePath());
        // Each avatar file is keyed by its name without extension, so the name is expected to be
        // the user number; the true flag drops null results.
        List<String> fileNameList = CollUtil.map(fileList, FileUtil::mainName, true);
        if (CollUtil.isEmpty(fileNameList)) {
            throw new ApiException("无法获取数据");
        }
        return importAvatar(type, fileNameList, fileList, folder);

    }



    public String importUserInfo(String path) {
        // Header and data start positions are passed as 1 and 1; rows with no user number are
        // dropped before matching.
        List<ImportInfoVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportInfoVo.class);
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()));
        List<ImportInfoVo> failList = new ArrayList<>();
        // The map is keyed by the stored user number and holds only rows not marked deleted.
        Map<String, CoreUser> userMap = CollUtil.fieldValueMap(coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(DaoBase::getIsDeleted, 0)), "no");
        // The consumer may be called once per chunk of rows, and each call saves only that chunk;
        // the failures gather in one shared list that the fail file exports at the end.
        return coreLogService.addProcess("导入学籍信息", vos, new ProcessImportConsumer<ImportInfoVo>() {
            @Override
            public int accept(List<ImportInfoVo> list) {
                List<CoreUserInfo> infoList = new ArrayList<>();
                for (ImportInfoVo vo : list) {
                    CoreUser user;
                    try {
                        // The sheet value is upper-cased before lookup, so user numbers must be
                        // stored in upper case to match.
                        user = userMap.get(vo.getNo().toUpperCase());
                        Validator.validateNotNull(user, "学号无法匹配");
                    } catch (ValidateException e) {
                        vo.setFailList(e.getMessage());
                        failList.add(vo);
                        continue;
                    }
                    CoreUserInfo coreUserInfo = new CoreUserInfo();
                    coreUserInfo.setUserId(user.getId());
                    coreUserInfo.setId(IdUtil.getSnowflakeNextIdStr());
                    coreUserInfo.setCreateTime(DateUtil.date());
                    coreUserInfo.setUpdateTime(DateUtil.date());
                    coreUserInfo.setIsDeleted(0);
                    coreUserInfo.setIdCard(vo.getIdCard());
                    // An empty certificate type is stored as "1".
                    coreUserInfo.setCertificateType(StrUtil.emptyToDefault(vo.getCertificateType(), "1"));
                    coreUserInfo.setCsrq(vo.getCsrq());
                    coreUserInfo.setNationality(vo.getNationality());
                    coreUserInfo.setZzmm(vo.getZzmm());
                    coreUserInfo.setRdsj(vo.getRdsj());
                    coreUserInfo.setRdzzsj(vo.getRdzzsj());
                    // An empty effective flag becomes 1; a value that is not a number turns into
                    // null.
                    coreUserInfo.setIsEffective(Convert.toInt(StrUtil.emptyToDefault(vo.getIsEffective(), "1")));
                    coreUserInfo.setReligion(vo.getReligion());
                    coreUserInfo.setJg(vo.getJg());
                    infoList.add(coreUserInfo);
                }
                int size = infoList.size();
                // Empty chunks skip the batch insert, and the count returned is the number of rows
                // saved.
                if (size > 0) {
                    coreUserInfoService.getBaseMapper().saveBatch(infoList);
                }
                return size;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportInfoVo.class, "导入学籍信息", "", "");
            }
        }).getId();
    }

    public List<ImportUserChangeVo> checkData(String path) {
        List<ImportUserChangeVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportUserChangeVo.class);
        if (vos == null || vos.isEmpty()) {
            throw new ApiException("无法获取数据");
        }
        return vos;
    }

    public void importChangeClass(ImportUserChangeVo vo, CoreUserChange change, RedisUser redisUser, RedisUser user, RedisUser newTeacher, TokenBean bean, boolean isChangeTeacher) {
        if (ObjectUtil.isNotEmpty(vo.getClassName())) {
            ChangeOrganVo changeOrgan = coreUserService.getCoreUserChangeService().changeOrgan(vo.getClassName());
            // The change record handed in is replaced here by a copy built from the class lookup,
            // so the caller's object is not the one filled in.
            change = BeanUtil.copyProperties(changeOrgan, CoreUserChange.class);
            // If the class lookup yields nothing, validation throws and the row stops here.
            Validator.validateNotNull(change, "v");
            if (ObjectUtil.isNotEmpty(changeOrgan)) {
                redisUser.setDepartmentNo(changeOrgan.getNewCollegeNo());
                redisUser.setDepartmentName(changeOrgan.getNewCollegeName());
                redisUser.setMajorName(changeOrgan.getNewMajorName());
                redisUser.setMajorNo(changeOrgan.getNewMajorNo());
                redisUser.setClassName(changeOrgan.getNewClassName());
                redisUser.setClassNo(changeOrgan.getNewClassNo());
            }

        } else {
            change.setNewClassName(user.getClassName());
            change.setNewClassNo(user.getClassNo());
            change.setNewMajorName(user.getMajorName());
            change.setNewMajorNo(user.getMajorNo());
            change.setNewCollegeName(user.getDepartmentName());
            change.setNewCollegeNo(user.getDepartmentNo());
        }
        if (isChangeTeacher) {
            change.setTeacherNo(vo.getTeacherNo());
            change.setTeacherName(vo.getTeacherName());
            // The stored assignment is changed only when the new teacher number differs from the
            // token's extra value; the change record gets the teacher fields either way.
            if (!StrUtil.equals(vo.getTeacherNo(), bean.getExtra())) {
                redisUser.setTeacherNo(newTeacher.getNo());
                redisUser.setTeacherName(newTeacher.getName());
                coreUserService.getCoreUserLeaderService().changeTeacher(bean.getId(), user.getId(), newTeacher.getId());
            }
        }
    }


    public void updateStudentOrgan(CoreConfigEnum coreConfigEnum, CoreUserChange change, RedisUser user, List<NameVo> nameVoList, String teacherNo, String teacherName, boolean isChangeTeacher) {
        if (ObjectUtil.isNotEmpty(coreConfigEnum)) {
            change.setEnumType(coreConfigEnum.getName());
            change.setOldEnumType(coreConfigEnum.getName());
        }
        // The student's organisation is rewritten only when the class number actually changes.
        if (!StrUtil.equals(change.getNewClassNo(), user.getClassNo())) {
            coreUserService.getCoreUserChangeService().updateStudentOrgan(user, change.getNewCollegeNo(), change.getNewCollegeName(), change.getNewMajorNo(), change.getNewMajorName(), change.getNewClassNo(), change.getNewClassName());
        }
        // With no current teachers, the old teacher fields are set to empty strings instead of
        // null; when the teacher is not being changed, the new teacher equals the old one.
        if (CollUtil.isNotEmpty(nameVoList)) {
            change.setOldTeacherNo(teacherNo);
            change.setOldTeacherName(teacherName);
            if (!isChangeTeacher) {
                change.setTeacherName(teacherName);
                change.setTeacherNo(teacherNo);
            }
        } else {
            change.setOldTeacherNo("");
            change.setOldTeacherName("");
        }
    }

    /**
     * Returns the count from the batch write, or 0 when the list is empty or null; one notice and
     * one push message are sent per record.
     */
    public int batchUserChange(List<CoreUserChange> successList) {
        int i = 0;
        if (CollUtil.isNotEmpty(successList)) {
            i = coreUserService.getCoreUserChangeService().getBaseMapper().batchUserChange(successList);
            successList.forEach(e -> {
                // The college, major and class lines are added only when the class name changed,
                // and the counsellor line only when the teacher name changed.
                String content = StrUtil.format("操作人：" + e.getInitiator() + "\n" +
                        ((!StrUtil.equals(e.getOldClassName(), e.getNewClassName())) ? "学院：" + e.getOldCollegeName() + " -> " + e.getNewCollegeName() +
                                "\n专业：" + e.getOldMajorName() + " -> " + e.getNewMajorName() +
                                "\n班级：" + e.getOldClassName() + " -> " + e.getNewClassName() + "\n" : "") +
                        ((!StrUtil.equals(e.getOldTeacherName(), e.getTeacherName()) ? "辅导员：" + e.getOldTeacherName() + " -> " + e.getTeacherName() : ""))
                );
                coreUserService.getCoreUserChangeService().getCoreNoticeService()
                        .saveNotice(1, "学生信息变更", e.getUserNo(), content, e.getId());
                JSONObject obj = JSONUtil.createObj();
                obj.putOpt("content", content);
                // The link is host plus context path, followed by the configured service as a
                // query value.
                obj.putOpt("link", StrUtil.format("{}?service={}", coreUserService.getGlobalConfig().getHost() + coreUserService.getGlobalConfig().getContextPath(), coreUserService.getGlobalConfig().getService()));
                obj.putOpt("title", "学生信息变更");
                coreMessageService.send(new UserChannel(e.getUserNo(), "message"), obj);
            });
        }
        return i;
    }
    public void batchStudent(List<ImportUserVo> list, Map<String, CoreUserType> typeMap, Map<String, CoreUser> userMap, Map<String, CoreConfigEnum> stuStatusMap, List<ImportUserVo> failList, List<CoreUser> userList, Map<Object, CoreUserStudent> userNoMap, Map<String, CoreUser> userPhoneMap) {
        for (ImportUserVo item : list) {
            removeSymbol(item);
            ImportUserVo vo = TrimUtil.obj(item, ImportUserVo.class);
            // The user number is trimmed and upper-cased, and null becomes an empty string, so
            // later checks see "" rather than null.
            vo.setNo(StrUtil.emptyToDefault(vo.getNo(), "").toUpperCase());
            // The name is taken from the untrimmed row, so any spaces around it are kept.
            vo.setName(item.getName());
            try {
                // The duplicate check uses the raw number, not the upper-cased one, against
                // students already known.
                CoreUserStudent student = userNoMap.get(item.getNo());
                Validator.validateTrue(ObjectUtil.isEmpty(student), "导入表格工号出现重复");
                Validator.validateFalse(StrUtil.isEmpty(vo.getName()) && StrUtil.isEmpty(vo.getNo()), "信息填写不完整");
                Validator.validateNotEmpty(vo.getNo(), "未填写学号");
                Validator.validateNotEmpty(vo.getName(), "未填写姓名");
                Validator.validateNotEmpty(vo.getType(), "未填写身份类型");
                CoreUserType userType = typeMap.get(vo.getType());
                Validator.validateNotNull(userType, "身份类型填写不正确");
                if (StrUtil.isNotEmpty(item.getPhone())) {
                    CoreUser coreUser = userPhoneMap.get(item.getPhone());
                    // A phone number already in use fails the row; rows without a phone skip this
                    // check.
                    Validator.validateEmpty(coreUser, "手机号已存在");
                }
                // A known number updates the existing user; an unknown one creates a new user with
                // only its number and creation fields filled.
                CoreUser user = userMap.get(vo.getNo());
                if (null == user) {
                    user = new CoreUser();
                    user.setNo(vo.getNo());
                    user.setCreateTime(DateUtil.date());
                    user.setIsDeleted(0);
                }
                CoreConfigEnum configEnum = stuStatusMap.get(vo.getStuStatus());
                user.setTypeId(userType.getId());
                user.setUpdateTime(DateUtil.date());
                user.setName(vo.getName());
                user.setPhone(vo.getPhone());
                // An empty sex column defaults to 2.
                user.setSex(Convert.toInt(StrUtil.emptyToDefault(vo.getSex(), "2")));
                // A student status that is not found falls back to "1".
                user.setEnumType(configEnum == null ? "1" : configEnum.getId());
                userList.add(user);
            } catch (ValidateException e) {
                vo.setFail(e.getMessage());
                failList.add(vo);
            }
        }
    }









    public List<ImportUserVo> batchStudentInfo(List<CoreUser> userList, Map<Object, ImportUserVo> voMap, Map<String, CoreModeOrganSchool> schoolMap, Map<String, CoreModeOrgan> departmentMap, Map<String, CoreModeOrgan> majorMap, List<CoreUserStudent> studentList, Map<String, CoreModeOrgan> classMap) {
        List<ImportUserVo> failList = new ArrayList<>(100);
        userList.forEach(coreUser -> {
            ImportUserVo vo = voMap.get(coreUser.getNo());
            // The null check runs after trimming, so a user with no matching row is skipped
            // without error.
            vo = TrimUtil.obj(vo, ImportUserVo.class);
            if (vo == null) {
                return;
            }
            // The newest unfrozen student record that is not deleted is reused; otherwise a new
            // one is created.
            CoreUserStudent student = coreUserService.getCoreUserStudentService().getOne(new LambdaQueryWrapper<CoreUserStudent>().eq(DaoBase::getIsDeleted, 0).eq(CoreUserStudent::getUserId, coreUser.getId()).eq(CoreUserStudent::getIsFreeze, 0).orderByDesc(DaoBase::getCreateTime).last("limit 1"));
            if (student == null) {
                student = new CoreUserStudent();
                student.setUserId(coreUser.getId());
                student.setCreateTime(DateUtil.date());
                student.setIsDeleted(0);
            }
            student.setUserNo(vo.getNo());
            student.setUpdateTime(DateUtil.date());
            student.setGrade(vo.getGrade());
            student.setIsFreeze(0);
            CoreModeOrganSchool campus = schoolMap.get(vo.getCampus());
            if (campus != null) {
                student.setCampusName(campus.getName());
                student.setCampusNo(campus.getNo());
            } else if (StrUtil.isNotEmpty(vo.getCampus())) {
                vo.setFail("校区不存在");
                failList.add(vo);
            }
            changeClass(vo, student, departmentMap, majorMap, classMap, failList);
            studentList.add(student);
        });
        return failList;
    }





    /**
     * Each unknown college, major or class adds the same row to the fail list again and overwrites
     * its message, so one row can be listed several times with only the last reason.
     */
    public void changeClass(ImportUserVo vo, CoreUserStudent student,
                            Map<String, CoreModeOrgan> departmentMap, Map<String, CoreModeOrgan> majorMap,
                            Map<String, CoreModeOrgan> classMap, List<ImportUserVo> failList) {
        CoreModeOrgan college = departmentMap.get(vo.getCollegeName());
        if (college != null) {
            student.setDepartmentNo(college.getNo());
            student.setDepartmentName(college.getName());
        } else if (StrUtil.isNotEmpty(vo.getCollegeName())) {
            vo.setFail("学院不存在");
            failList.add(vo);
        }
        CoreModeOrgan major = majorMap.get(vo.getMajor());
        if (major != null) {
            student.setMajorNo(major.getNo());
            student.setMajorName(major.getName());
        } else if (StrUtil.isNotEmpty(vo.getMajor())) {
            vo.setFail("专业不存在");
            failList.add(vo);
        }
        CoreModeOrgan coreModeOrgan = classMap.get(vo.getClassName());
        if (coreModeOrgan != null) {
            student.setClassName(coreModeOrgan.getName());
            student.setClassNo(coreModeOrgan.getNo());
        } else if (StrUtil.isNotEmpty(vo.getClassName())) {
            vo.setFail("班级不存在");
            failList.add(vo);
        }
    }

    public void saveTeacherOrgan(ImportTeacherVo vo, Map<String, CoreModeOrgan> organMap, List<ImportTeacherVo> failList, CoreUser coreUser, List<CoreUserOrgan> userOrganList) {
        // Full-width commas are normalised so both comma forms separate organisations.
        vo.setCollege(vo.getCollege().replaceAll("，",","));
        List<String> split = StrUtil.split(vo.getCollege(), ",");
        List<String> organList = new ArrayList<>();
        for (String s : split) {
            CoreModeOrgan one = organMap.get(s);
            if (one != null) {
                organList.add(one.getNo());
            } else {
                // The row's college field is overwritten with the failing name; the valid
                // organisations are still linked.
                vo.setFail("组织不存在");
                vo.setCollege(s);
                failList.add(vo);
                continue;
            }
        }
        // All existing organisation links for this user are marked deleted before the new ones are
        // queued, even when none of the names matched.
        coreUserService.getCoreUserOrganService().update(new LambdaUpdateWrapper<CoreUserOrgan>().eq(CoreUserOrgan::getUserNo, coreUser.getNo()).set(DaoBase::getIsDeleted, 1));
        for (String organNo : organList) {
            CoreUserOrgan coreUserOrgan = new CoreUserOrgan();
            coreUserOrgan.setOrganNo(organNo);
            coreUserOrgan.setUserNo(coreUser.getNo());
            userOrganList.add(coreUserOrgan);
        }
    }

    public List<ImportTeacherVo> verifyTeacher(String path) {
        List<ImportTeacherVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportTeacherVo.class);
        // Rows where name, number and type are all empty are dropped.
        vos.removeIf(e -> StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getType()));
        return vos;
    }

    public List<ImportInstructorVo> verifyInstructor(String path, String jobId) {
        List<ImportInstructorVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportInstructorVo.class);
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getOrganName()));
        LambdaQueryWrapper<CoreModeOrgan> wrapper = new LambdaQueryWrapper<CoreModeOrgan>().eq(DaoBase::getIsDeleted, 0);
        // The level filter is built on the query but not run, so the result holds only the parsed
        // rows.
        if (StrUtil.equals(jobId, "class_bgb")) {
            wrapper.eq(CoreModeOrgan::getLevel, 3);
        } else if (StrUtil.equals(jobId, "depart_leader")) {
            wrapper.eq(CoreModeOrgan::getLevel, 1);
        }
        return vos;
    }
}
