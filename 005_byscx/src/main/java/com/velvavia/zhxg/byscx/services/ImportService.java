/*
 * Imports student-affairs data from uploaded spreadsheets, or from already-parsed rows, into the
 * per-student tables, and reports the outcome through a logged process. Most import methods follow
 * the same steps. They read rows with ExcelUtils and resolve the caller's student scope through
 * jobIdGetUser, which builds on getJobId. They drop rows lacking a student number or name and
 * preload the existing records. They then pass the rows to coreLogService.addProcess with a
 * ProcessImportConsumer, whose accept validates each row, saves the accepted ones in batch and
 * returns how many it accepted, while its getFailFile exports the rejected rows with their
 * messages. Each import method returns the id of the CoreLogProcess it created. Many record
 * imports key new rows by an MD5 of the cleaned row so that repeats are rejected, and the status
 * and profile imports store the previous values in a history table before overwriting them.
 */
package com.velvavia.zhxg.byscx.services;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.mapper.CoreJobUserMapper;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreJobService;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.byscx.mapper.CoreUserAchievementArchivesMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserAlertMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserCadreMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserCommunicationMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserCompetitionInfoMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserEnrolInformationMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserEvaluationMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserFamilyInformationMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserGradesMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserGreenChannelMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserHardMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserHonorMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserInfoMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserInnovateAchievementMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserLoanMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserPunishMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserRegistrationInfoMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserScholarshipMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserSchoolVariationMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserSpecialDifficultyMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserStipendMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserTagMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserTempDifficultyMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserTxthMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserAchievementArchives;
import com.velvavia.zhxg.pojos.dao.CoreUserAlert;
import com.velvavia.zhxg.pojos.dao.CoreUserCadre;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.pojos.dao.CoreUserCompetitionInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamicOperation;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserEvaluation;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserGrades;
import com.velvavia.zhxg.pojos.dao.CoreUserGreenChannel;
import com.velvavia.zhxg.pojos.dao.CoreUserHard;
import com.velvavia.zhxg.pojos.dao.CoreUserHonor;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserInnovateAchievement;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserLoan;
import com.velvavia.zhxg.pojos.dao.CoreUserOldData;
import com.velvavia.zhxg.pojos.dao.CoreUserPunish;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;
import com.velvavia.zhxg.pojos.dao.CoreUserSchoolVariation;
import com.velvavia.zhxg.pojos.dao.CoreUserSpecialDifficulty;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;
import com.velvavia.zhxg.pojos.dao.CoreUserStipend;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.dao.CoreUserTempDifficulty;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserTxth;
import com.velvavia.zhxg.byscx.pojos.dto.ImportDynamicDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserJobDTO;
import com.velvavia.zhxg.byscx.pojos.vo.ImportXsxxUserLeaderVo;
import com.velvavia.zhxg.pojos.dto.templateVo.AchievementVo;
import com.velvavia.zhxg.pojos.dto.templateVo.AlertVo;
import com.velvavia.zhxg.pojos.dto.templateVo.CadreVo;
import com.velvavia.zhxg.pojos.dto.templateVo.CommunicationVo;
import com.velvavia.zhxg.pojos.dto.templateVo.CompetitionVO;
import com.velvavia.zhxg.pojos.dto.templateVo.EnrolVo;
import com.velvavia.zhxg.pojos.dto.templateVo.EvaluationVo;
import com.velvavia.zhxg.pojos.dto.templateVo.FamilyVo;
import com.velvavia.zhxg.pojos.dto.templateVo.GradeVo;
import com.velvavia.zhxg.pojos.dto.templateVo.GreenChannelVo;
import com.velvavia.zhxg.pojos.dto.templateVo.HardVo;
import com.velvavia.zhxg.pojos.dto.templateVo.HonorVo;
import com.velvavia.zhxg.pojos.dto.templateVo.InnovateVo;
import com.velvavia.zhxg.pojos.dto.templateVo.JxVo;
import com.velvavia.zhxg.pojos.dto.templateVo.LoanVo;
import com.velvavia.zhxg.pojos.dto.templateVo.PunishVo;
import com.velvavia.zhxg.pojos.dto.templateVo.RegistrationVo;
import com.velvavia.zhxg.pojos.dto.templateVo.ScholarshipVo;
import com.velvavia.zhxg.pojos.dto.templateVo.SpecialDifficultyVo;
import com.velvavia.zhxg.pojos.dto.templateVo.StipendVo;
import com.velvavia.zhxg.pojos.dto.templateVo.TempDifficultyVo;
import com.velvavia.zhxg.byscx.pojos.vo.importData.TxthVo;
import com.velvavia.zhxg.pojos.dto.templateVo.UserInfoVo;
import com.velvavia.zhxg.pojos.dto.templateVo.VariationVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;
import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ImportService {
    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreLogService coreLogService;
    @Resource
    CoreUserDynamicService coreUserDynamicService;
    @Resource
    CoreUserDynamicOperationService coreUserDynamicOperationService;
    /**
     * Read only by getJobId, to find the job links of the signed-in user.
     */
    @Resource
    CoreJobUserMapper coreJobUserMapper;
    /**
     * Read only by getJobId, to list the non-deleted, non-system jobs that may count as management
     * jobs.
     */
    @Resource
    CoreJobService coreJobService;
    /**
     * Used only by jobIdGetUser, to find the organisations a department leader manages.
     */
    @Resource
    CoreOrganLeaderService coreOrganLeaderService;
    @Resource
    CoreUserLeaderService coreUserLeaderService;
    @Resource
    CoreUserInfoService coreUserInfoService;
    /**
     * Receives the before-values written by the status imports for academic, economic, religion,
     * off-campus housing and psychological data.
     */
    @Resource
    CoreUserStatusDataService coreUserStatusDataService;
    /**
     * Gives access to the communication and enrolment services used by importXwzs,
     * importCommunication and importEnrol.
     */
    @Resource
    UserInfoDealService userInfoDealService;
    @Resource
    CoreUserScholarshipService coreuserscholarshipService;
    @Resource
    CoreUserStipendService coreUserStipendService;
    @Resource
    CoreUserInnovateAchievementService coreUserInnovateAchievementService;
    @Resource
    CoreUserCompetitionInfoService coreUserCompetitionInfoService;
    @Resource
    CoreUserPunishService coreUserPunishService;
    @Resource
    CoreUserFamilyInformationService coreUserFamilyInformationService;
    @Resource
    CoreUserGreenChannelService coreUserGreenChannelService;
    @Resource
    CoreUserCadreService coreUserCadreService;
    @Resource
    CoreUserAchievementArchivesService coreUserAchievementArchivesService;
    @Resource
    CoreUserAlertService coreUserAlertService;

    /**
     * Used only by importUserBaseInfo, to load the document_status enum that maps certificate-type
     * labels.
     */
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;

    /**
     * Stores the JSON snapshots written by the basic info, communication, enrolment and
     * registration imports.
     */
    @Resource
    CoreUserOldDataService coreUserOldDataService;
    /**
     * Besides the registration import itself, its mapper's sync is called by the basic info,
     * communication and enrol imports.
     */
    @Resource
    CoreUserRegistrationInfoService coreUserRegistrationInfoService;

    @Resource
    CoreUserEvaluationService coreUserEvaluationService;

    @Resource
    CoreUserGradesService coreUserGradesService;

    @Resource
    CoreUserHardService coreUserHardService;

    @Resource
    CoreUserHonorService coreUserHonorService;

    @Resource
    CoreUserSpecialDifficultyService coreUserSpecialDifficultyService;


    @Resource
    CoreUserTempDifficultyService coreUserTempDifficultyService;


    @Resource
    CoreUserSchoolVariationService coreUserSchoolVariationService;

    /**
     * Used only by importJx, for both the soft delete and the batch write of honour tags.
     */
    @Resource
    CoreUserTagService coreUserTagService;

    @Resource
    CoreUserLoanService coreUserLoanService;
    /**
     * Used only by importxsxxUserLeader, to resolve a student number into a user.
     */
    @Resource
    RedisDataService redisDataService;

    @Resource
    CoreUserTxthService coreUserTxthService;


    /**
     * Returns the management job ids the current token user holds, joined by commas, or an empty
     * string when the user has no undeleted job links. Only the four built-in leader jobs and the
     * non-deleted, non-system jobs can appear. The order follows the built-in list first and then
     * the order of the job query. For example, a user linked to class_bzr, depart_leader and a
     * custom job X gets "depart_leader,class_bzr,X". A system job other than the four named ones
     * is dropped.
     */
    public String getJobId() {
        QueryWrapper<CoreJobUser> queryJobWrapper = new QueryWrapper<>();
        queryJobWrapper.eq("is_deleted", 0);
        queryJobWrapper.eq("user_id", TsTokenConfig.get().getId());
        List<CoreJobUser> jobUsers = coreJobUserMapper.selectList(queryJobWrapper);

        // Null job ids are skipped (the true flag) and duplicates are removed. This list serves
        // only the emptiness check below.
        ArrayList<String> jobList = CollUtil.distinct(CollUtil.map(jobUsers, CoreJobUser::getJobId, true));
        if (CollUtil.isEmpty(jobList)) return "";
        List<String> jobArray = CollUtil.newArrayList("school_leader", "depart_leader", "class_fdy", "class_bzr");

        // Appending the non-system job ids lets custom jobs pass the filter on the next lines,
        // while the hard-coded names keep the four built-in jobs in front.
        List<String> collect = CollUtil.map(coreJobService.list(new LambdaQueryWrapper<CoreJob>().eq(CoreJob::getIsDeleted, 0).eq(CoreJob::getIsSystem, 0)), CoreJob::getId,
                true);
        jobArray.addAll(collect);
        // Each candidate id is tested for membership in the user's job ids, so a job the user is
        // linked to twice still appears only once.
        List<String> strings = jobArray.stream().filter(CollUtil.map(jobUsers, CoreJobUser::getJobId, true)::contains).collect(Collectors.toList());
        return CollUtil.join(strings, ",");
    }

    /**
     * Students the current user may manage, limited by the user's job (school, department or class).
     */
    public List<CoreUser> jobIdGetUser() {
        // The enum_type list and the cut.flag value are fixed filters of the joined query. The cu,
        // cut and cus column prefixes must match the table aliases of the mapper's jobIdGetUser
        // query.
        List<String> enumList = new ArrayList<>();
        enumList.add("1");
        enumList.add("2");
        enumList.add("5");
        enumList.add("16");
        // The scope is decided by substring tests on the comma-joined job string from getJobId,
        // not by comparing list elements.
        String jobId = getJobId();
        QueryWrapper<CoreUser> wrapper = new QueryWrapper<>();
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cut.is_deleted", 0);
        wrapper.eq("cut.flag", 2);
        wrapper.in("cu.enum_type", enumList);
        // The branches are tried in priority order. school_leader adds no scope filter.
        // depart_leader limits the result to the departments the user leads. class_fdy or
        // class_bzr limits it to the students linked to the user. Anything else is rejected. For a
        // job string "depart_leader,class_fdy" the department branch wins and the class links are
        // never read.
        if (!StrUtil.contains(jobId, "school_leader")) {
            if (StrUtil.contains(jobId, "depart_leader")) {
                UserJobDTO jobDTO = new UserJobDTO();
                jobDTO.setId(TsTokenConfig.get().getId());
                jobDTO.setType("2");
                jobDTO.setJobId("depart_leader");
                // Type 2 with job depart_leader asks for the organisations led by the user. The
                // organNo value is read as a comma-separated list, so "D01,D02" becomes
                // department_no in (D01, D02). A missing or empty value fails with the
                // no-managed-organisation message.
                Map<String, Object> map = coreOrganLeaderService.userJob(jobDTO);
                CharSequence organNo = (CharSequence) map.get("organNo");
                Validator.validateTrue(CollUtil.isNotEmpty(map) && StrUtil.isNotEmpty(organNo), "没有管理组织");
                wrapper.in("cus.department_no", StrUtil.split(organNo, ","));
            } else if (StrUtil.contains(jobId, "class_fdy") || StrUtil.contains(jobId, "class_bzr")) {
                // The and(...) groups the two job ids into one bracketed OR, so the OR does not
                // escape the is_deleted and user_id conditions. Without it, any class_bzr link of
                // any user would match.
                List<CoreUserLeader> list = coreUserLeaderService.list(new LambdaQueryWrapper<CoreUserLeader>()
                        .eq(CoreUserLeader::getIsDeleted, 0)
                        .eq(CoreUserLeader::getUserId, TsTokenConfig.get().getId())
                        .and(e -> e.eq(CoreUserLeader::getJobId, "class_fdy").or().eq(CoreUserLeader::getJobId, "class_bzr")));
                List<String> idList = CollUtil.distinct(CollUtil.map(list, CoreUserLeader::getTargetId, true));
                // An empty target list throws here, so the query never runs with an empty IN list
                // for a class teacher.
                Validator.validateFalse(CollUtil.isEmpty(idList), "没有管理学生");
                wrapper.in("cu.id", idList);
            } else {
                // validateFalse(true, ...) throws in every case. A user with no recognised leader
                // job, including one whose job string is empty or holds only custom jobs, gets the
                // no-permission error instead of a student list.
                Validator.validateFalse(true, "没有权限");
            }
        }
        return coreUserService.getBaseMapper().jobIdGetUser(wrapper);
    }


    /**
     * Trims every property of the bean in place and turns empty or "null" values into empty strings.
     */
    private void removeSymbol(Object o) {
        // The false argument keeps null-valued properties in the JSONObject, so null fields are
        // visited and blanked along with empty ones.
        JSONObject object = JSONUtil.parseObj(o, false);
        for (Map.Entry<String, Object> entry : object) {
            // Empty values and the literal text null both become empty strings. A cell read as
            // "null", for example, is stored as "" rather than as the word.
            if (ObjectUtil.isEmpty(entry.getValue()) || StrUtil.equals("null", String.valueOf(entry.getValue()))) {
                entry.setValue("");
            } else {
                if (StrUtil.isNotEmpty(entry.getKey())) {
                    entry.setValue(StrUtil.trim(StrUtil.replace(entry.getValue().toString(), "\n|\r|\t| ", "")));
                }
            }
        }
        // Writes the edited values back onto the caller's object, so the row is cleaned in place.
        // The imports call this before validating or hashing a row so that all later checks see
        // the cleaned values.
        BeanUtil.copyProperties(object, o);
    }

    /**
     * Sets each listed student's dynamic category from a plain name or a hyphen-separated name
     * path and records who made each change. Unlike the spreadsheet imports, it takes rows that
     * are already parsed and looks students up among all non-deleted users, not only the caller's
     * scope. An empty input throws ApiException before any process is created. The return value is
     * the process id.
     */
    public String importDynamic(List<ImportDynamicDTO> dataList, String userId) {
        if (CollUtil.isEmpty(dataList)) throw new ApiException("excel不存在数据");
        List<ImportDynamicDTO> errorList = new ArrayList<>();
        List<String> nos = dataList.stream().map(ImportDynamicDTO::getNo).collect(Collectors.toList());
        // All non-deleted categories are loaded once and searched in memory for every row, so each
        // row costs no extra query.
        List<CoreUserDynamic> dynamicList = coreUserDynamicService.list(new LambdaQueryWrapper<CoreUserDynamic>().eq(CoreUserDynamic::getIsDeleted, 0));
        List<CoreUser> updateUserList = coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(CoreUser::getIsDeleted, 0).in(CoreUser::getNo, nos));
        // Indexed by student number. A row whose number has no user gets null and fails the first
        // check.
        Map<Object, CoreUser> coreUserMapByNo = CollUtil.fieldValueMap(updateUserList, "no");
        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入学生动态", dataList, new ProcessImportConsumer<ImportDynamicDTO>() {
            @Override
            public int accept(List<ImportDynamicDTO> list) {
                List<CoreUser> needUpdateUserList = new ArrayList<>();
                for (ImportDynamicDTO importDynamicDto : list) {
                    CoreUser user = coreUserMapByNo.get(importDynamicDto.getNo());
                    try {
                        Validator.validateNotNull(user, "系统内不存在该学号学生");
                        // A path such as "A-B" is walked left to right. "A" is matched by name
                        // alone, then "B" must have that name and A's id as its parent. Each step
                        // overwrites dynamicId, so the user ends with the id of the deepest
                        // segment. A segment that does not match fails the whole row with the
                        // wrong-dynamic message. findOne returns the first match, so when two
                        // top-level categories share a name the earlier one in the list is used.
                        if (StrUtil.contains(importDynamicDto.getDynamicName(), "-")) {
                            String[] split = importDynamicDto.getDynamicName().split("-");
                            String parent = "";
                            for (String s : split) {
                                CoreUserDynamic coreUserDynamic = null;
                                if (StrUtil.isEmpty(parent)) {
                                    coreUserDynamic = CollUtil.findOne(dynamicList, entity -> {
                                        return StrUtil.equals(s, ((CoreUserDynamic) entity).getName());
                                    });
                                } else {
                                    String finalParent = parent;
                                    coreUserDynamic = CollUtil.findOne(dynamicList, entity -> {
                                        return StrUtil.equals(s, ((CoreUserDynamic) entity).getName()) && StrUtil.equals(finalParent, ((CoreUserDynamic) entity).getParent());
                                    });
                                }
                                Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                                parent = coreUserDynamic.getId();
                                user.setDynamicId(coreUserDynamic.getId());
                            }
                            needUpdateUserList.add(user);
                        } else {
                            // Without a hyphen, the name is matched regardless of parent and the
                            // first category with that name is taken.
                            CoreUserDynamic coreUserDynamic = CollUtil.findOne(dynamicList, entity -> StrUtil.equals(importDynamicDto.getDynamicName(), ((CoreUserDynamic) entity).getName()));
                            Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                            user.setDynamicId(coreUserDynamic.getId());
                            needUpdateUserList.add(user);
                        }
                    } catch (ValidateException e) {
                        importDynamicDto.setError(e.getMessage());
                        errorList.add(importDynamicDto);
                    }
                }
                // dynamicId is written for all accepted users in one batch. Then one operation
                // record per user is saved, with the passed userId as operator and the student as
                // target.
                if (CollUtil.isNotEmpty(needUpdateUserList)) {
                    coreUserService.getBaseMapper().updateBatchDynamic(needUpdateUserList);
                    for (CoreUser coreUser : needUpdateUserList) {
                        CoreUserDynamicOperation operation = new CoreUserDynamicOperation();
                        operation.setUserId(userId);
                        operation.setTargetId(coreUser.getId());
                        coreUserDynamicOperationService.save(operation);
                    }
                }
                // The count includes every row that passed, even when two rows name the same
                // student.
                return needUpdateUserList.size();
            }

            @Override
            public String getFailFile() {
                String httpPath = "";
                if (CollUtil.isNotEmpty(errorList)) {
                    FileUploadPath errorExport = FileUploadPath.random("xlsx");
                    EasyExcelFactory.write(errorExport.getAbsolutePath(), ImportDynamicDTO.class).sheet("导入学生动态失败数据").doWrite(errorList);
                    httpPath = errorExport.getHttpPath();
                }
                return httpPath;
            }
        });
        return coreLogProcess.getId();
    }

    /**
     * Imports the academic-difficulty label for students in the caller's scope. Each accepted row
     * overwrites CoreUserInfo.xyDifficulty, creating the info row when the student has none, and
     * the previous value is recorded in CoreUserStatusData. Failed rows are exported by
     * getFailFile, and the process id is returned.
     */
    public String importXykn(String path) {
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        // distinct() relies on the VO's equals, so only rows equal in every compared field
        // collapse into one. Rows missing a student number or name are dropped here without a
        // trace and never reach the failure file.
        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();

        // All non-deleted info rows are loaded, not just those of scoped students, and are indexed
        // by userId for the per-row lookup.
        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(CoreUserInfo::getIsDeleted, 0));

        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");

        CoreLogProcess process = coreLogService.addProcess("导入学业困难", importExcel, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {

                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {

                        // Rejects a row that, apart from the ignored userName and userNo, holds
                        // nothing that BeanUtil.isEmpty counts as present.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        // getEnumValue turns the label into an xy_difficulty enum value, and the
                        // null check below treats a missing value as a format error. The result is
                        // used only as that check: the sheet's own label is what gets stored.
                        String xy = coreUserService.getEnumValue("xy_difficulty", vo.getXyDifficulty());

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        // byNo holds only scoped students, so a real student number outside the
                        // caller's responsibility fails here as well.
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateNotNull(xy, "学业困难填写格式有误");

                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());

                        // A student with no info row gets a new object carrying only the userId.
                        // saveOrUpdateBatch then inserts it because it has no id yet.
                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();

                            coreUserInfo.setUserId(coreUser.getId());

                        }

                        // The previous value is captured before the overwrite below. An empty
                        // previous value is stored as a single space, so the history column for
                        // this field is never left empty.
                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        oldDate.setXyDifficulty(StrUtil.isEmpty(coreUserInfo.getXyDifficulty()) ? " " : coreUserInfo.getXyDifficulty());
                        oldList.add(oldDate);



                        coreUserInfo.setXyDifficulty(vo.getXyDifficulty());

                        successList.add(coreUserInfo);

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }

                }

                // The count is taken before the shared lists are cleared. Both lists live outside
                // accept and are emptied after saving, so a later accept call does not save the
                // same rows again.
                int i = successList.size();

                // The info rows are saved before their history rows; both are plain batch calls on
                // the two services.
                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserStatusDataService.saveBatch(oldList);

                successList.clear();
                oldList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                // failList is never cleared, so the export holds the rejected rows of every accept
                // call, each with its message in the fail field.
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "");
            }
        });

        return process.getId();

    }

    /**
     * Imports the economic-difficulty label in the same way as the academic import. The value is
     * checked against the jj_difficulty enum, the sheet's label is written to
     * CoreUserInfo.jjDifficulty, and the previous value is kept in a CoreUserStatusData row. Rows
     * outside the caller's scope or with an unknown label are exported as failures.
     */
    public String importJjkn(String path) {
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        // Duplicate and unidentified rows are removed before the process starts, so the process
        // input count excludes them.
        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();


        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(CoreUserInfo::getIsDeleted, 0));

        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");

        CoreLogProcess process = coreLogService.addProcess("导入经济困难", importExcel, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {

                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {

                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        // A null from the jj_difficulty lookup marks the label as unknown. The
                        // check is done after the student check so that an unknown student is
                        // reported first.
                        String jj = coreUserService.getEnumValue("jj_difficulty", vo.getJjDifficulty());

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateNotNull(jj, "经济困难填写格式有误");

                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());

                        // The lookup is by user id, because the info map was built from the userId
                        // field.
                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();

                            coreUserInfo.setUserId(coreUser.getId());

                        }

                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        // The before-value keeps only the economic field. A blank value is written
                        // as one space.
                        oldDate.setJjDifficulty(StrUtil.isEmpty(coreUserInfo.getJjDifficulty()) ? " " : coreUserInfo.getJjDifficulty());
                        oldList.add(oldDate);

                        coreUserInfo.setJjDifficulty(vo.getJjDifficulty());

                        successList.add(coreUserInfo);

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }

                }

                // The lists are cleared after saving, as shared state between accept calls.
                int i = successList.size();

                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserStatusDataService.saveBatch(oldList);

                successList.clear();
                oldList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "");
            }
        });

        return process.getId();

    }

    /**
     * Imports the religion status in the same way as the other status imports. The label is
     * validated against the religion_status enum, written to CoreUserInfo.religion, and the
     * earlier value is logged to CoreUserStatusData with a single space standing for empty.
     */
    public String importZjxy(String path) {
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();


        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(CoreUserInfo::getIsDeleted, 0));

        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");

        CoreLogProcess process = coreLogService.addProcess("导入宗教信仰", importExcel, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {

                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        // The religion label is looked up but only its presence is used: a null
                        // result fails the row after the student check.
                        String zjxy = coreUserService.getEnumValue("religion_status", vo.getReligion());

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateNotNull(zjxy, "宗教信仰填写格式有误");

                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());

                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();

                            coreUserInfo.setUserId(coreUser.getId());

                        }
                        
                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        // The history row records only the religion column for this import; its
                        // other columns stay unset.
                        oldDate.setReligion(StrUtil.isEmpty(coreUserInfo.getReligion()) ? " " : coreUserInfo.getReligion());
                        oldList.add(oldDate);


                        coreUserInfo.setReligion(vo.getReligion());

                        successList.add(coreUserInfo);

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }

                }

                // The count covers accepted rows of this call only; rejected rows go to failList,
                // which is kept for the export.
                int i = successList.size();

                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserStatusDataService.saveBatch(oldList);

                successList.clear();
                oldList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "");
            }
        });


        return process.getId();

    }

    /**
     * Imports the off-campus housing flag together with the outside address. The flag is written
     * to CoreUserInfo.isXwzs and the address to CoreUserCommunication.schoolAddress, creating
     * either record when missing. One CoreUserStatusData row keeps both previous values.
     */
    public String importXwzs(String path) {

        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserCommunication> successList1 = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();


        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(CoreUserInfo::getIsDeleted, 0));

        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");

        // Communication rows of all students are loaded through userInfoDealService and keyed by
        // userId.
        Map<Object, CoreUserCommunication> txxx = CollUtil.fieldValueMap(userInfoDealService.getCoreUserCommunicationService().list(new LambdaQueryWrapper<CoreUserCommunication>().eq(CoreUserCommunication::getIsDeleted, 0)), "userId");

        CoreLogProcess process = coreLogService.addProcess("导入校外住宿", importExcel, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {

                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        // The flag must be a label of the is_xwzs enum. The stored value is again
                        // the sheet's own text.
                        String xwzs = coreUserService.getEnumValue("is_xwzs", vo.getIsXwzs());

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateNotNull(xwzs, "校外住宿填写格式有误");

                        // A cross-field rule applies: when the flag is the literal 是 (yes) the
                        // address must be filled in. With any other valid flag a blank address is
                        // accepted and, after removeSymbol, stored as an empty string over the
                        // previous address.
                        if (StrUtil.equals(vo.getIsXwzs(), "是") && StrUtil.isEmpty(vo.getAddress())) {
                            throw new ValidateException("校外住宿为”是“时，请填写校外住址");
                        }

                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());

                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();

                            coreUserInfo.setUserId(coreUser.getId());

                        }

                        CoreUserCommunication coreUserCommunication = txxx.get(coreUser.getId());

                        // A missing communication record is created with only the userId, like the
                        // info record above.
                        if (ObjectUtil.isEmpty(coreUserCommunication)){
                            coreUserCommunication = new CoreUserCommunication();

                            coreUserCommunication.setUserId(coreUser.getId());
                        }

                        // Both previous values go into one history row, the flag from CoreUserInfo
                        // and the address from CoreUserCommunication, each stored as a space when
                        // empty.
                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        oldDate.setIsXwzs(StrUtil.isEmpty(coreUserInfo.getIsXwzs()) ? " " : coreUserInfo.getIsXwzs());
                        oldDate.setAddress(StrUtil.isEmpty(coreUserCommunication.getSchoolAddress()) ? " " : coreUserCommunication.getSchoolAddress());
                        oldList.add(oldDate);

                        coreUserInfo.setIsXwzs(vo.getIsXwzs());

                        successList.add(coreUserInfo);

                        coreUserCommunication.setSchoolAddress(vo.getAddress());

                        successList1.add(coreUserCommunication);

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }

                }

                // Each accepted row adds one item to each of the two lists, so the returned info
                // count equals the number of communication rows.
                int i = successList.size();

                // The info, communication and history rows are saved as three separate batch
                // calls, in that order.
                coreUserInfoService.saveOrUpdateBatch(successList);
                userInfoDealService.getCoreUserCommunicationService().saveOrUpdateBatch(successList1);
                coreUserStatusDataService.saveBatch(oldList);

                successList.clear();
                successList1.clear();
                oldList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "导入校外住宿.xls");
            }
        });

        return process.getId();

    }

    /**
     * MD5 of the row's string form; used as the record id so identical rows are detected as duplicates.
     */
    public String encryption(Object object) {
        return DigestUtil.md5Hex(String.valueOf(object));
    }

    /**
     * Adds scholarship records for scoped students. Each cleaned row is hashed by encryption into
     * its id. A row whose hash matches a stored record is rejected as a duplicate; otherwise it is
     * copied into a new CoreUserScholarship and saved through saveBatchScholarship. Unlike most
     * record imports here, the name is not compared with the student number.
     */
    public String importScholarship(String path) {
        List<ScholarshipVo> importExcel = ExcelUtils.importExcel(path, 1, 1, ScholarshipVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<ScholarshipVo> failList = new ArrayList<>();
        List<CoreUserScholarship> successList = new ArrayList<>();

        List<CoreUserScholarship> list = coreuserscholarshipService.list(new QueryWrapper<CoreUserScholarship>().eq("is_deleted", 0));

        // Stored records are indexed by id. Imported records use their content hash as id, so this
        // map is the duplicate index.
        Map<String, CoreUserScholarship> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入奖学金信息", importExcel, new ProcessImportConsumer<ScholarshipVo>() {

            @Override
            public int accept(List<ScholarshipVo> list) {
                for (ScholarshipVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        // The only identity check is that the number belongs to a scoped student.
                        // A mismatched name is accepted.
                        Validator.validateNotNull(byNo.get(vo.getUserNo()), "学号不存在或不在管辖范围内");

                        // Hashing happens after removeSymbol, so spaces around values do not
                        // change the id. The index is built once before the process starts and is
                        // not updated with ids added during this run.
                        String id = encryption(vo);

                        CoreUserScholarship one = byId.get(id);

                        // For example, importing the same sheet twice saves its rows the first
                        // time and rejects each of them with the same-data message the second
                        // time, provided the VO's string form reflects its fields so that equal
                        // rows give equal hashes.
                        if (ObjectUtil.isNull(one)) {
                            CoreUserScholarship coreUserScholarship = BeanUtil.copyProperties(vo, CoreUserScholarship.class);
                            coreUserScholarship.setIsDeleted(0);
                            coreUserScholarship.setId(id);

                            successList.add(coreUserScholarship);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // The count is read before clearing the shared list, which keeps a later accept
                // call from saving these rows again.
                int i = successList.size();

                coreuserscholarshipService.getBaseMapper().saveBatchScholarship(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ScholarshipVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds grant records for scoped students, using the same content-hash id to reject rows
     * already stored. Accepted rows become CoreUserStipend objects saved through saveBatchStipend.
     * The student number must be in scope, but the name is not compared.
     */
    public String importStipend(String path) {
        List<StipendVo> importExcel = ExcelUtils.importExcel(path, 1, 1, StipendVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<StipendVo> failList = new ArrayList<>();
        List<CoreUserStipend> successList = new ArrayList<>();

        List<CoreUserStipend> list = coreUserStipendService.list(new QueryWrapper<CoreUserStipend>().eq("is_deleted", 0));

        // The content-hash index of stored grant records, read for every row.
        Map<String, CoreUserStipend> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入助学金信息", importExcel, new ProcessImportConsumer<StipendVo>() {
            @Override
            public int accept(List<StipendVo> list) {
                for (StipendVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        // The id is the MD5 of the whole cleaned row, so changing any printed
                        // field, such as the amount, gives a new record instead of a duplicate.
                        String id = encryption(vo);

                        CoreUserStipend one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserStipend coreUserStipend = BeanUtil.copyProperties(vo, CoreUserStipend.class);
                            coreUserStipend.setIsDeleted(0);
                            coreUserStipend.setId(id);

                            successList.add(coreUserStipend);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Only rows accepted in this call are counted and saved; the failures accumulate
                // for the export.
                int i = successList.size();

                coreUserStipendService.getBaseMapper().saveBatchStipend(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, StipendVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds innovation-achievement records for scoped students. A row must match both the student
     * number and the stored name, and must not hash to an existing record id. New records are
     * saved through saveBatchInnovate.
     */
    public String importInnovate(String path) {
        List<InnovateVo> importExcel = ExcelUtils.importExcel(path, 1, 1, InnovateVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<InnovateVo> failList = new ArrayList<>();
        List<CoreUserInnovateAchievement> successList = new ArrayList<>();

        List<CoreUserInnovateAchievement> list = coreUserInnovateAchievementService.list(new QueryWrapper<CoreUserInnovateAchievement>().eq("is_deleted", 0));

        Map<String, CoreUserInnovateAchievement> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入创新成果信息", importExcel, new ProcessImportConsumer<InnovateVo>() {
            @Override
            public int accept(List<InnovateVo> list) {
                for (InnovateVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        // validateEqual compares the stored name with the sheet's name exactly.
                        // Only the trimming done by removeSymbol is applied, so any other
                        // difference in spelling fails the row.
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        String id = encryption(vo);

                        // The lookup runs against records loaded before the process began.
                        CoreUserInnovateAchievement one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserInnovateAchievement coreUserInnovateAchievement = BeanUtil.copyProperties(vo, CoreUserInnovateAchievement.class);
                            coreUserInnovateAchievement.setIsDeleted(0);
                            coreUserInnovateAchievement.setId(id);

                            successList.add(coreUserInnovateAchievement);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // The shared success list is counted, saved and then cleared for the next accept
                // call.
                int i = successList.size();

                coreUserInnovateAchievementService.getBaseMapper().saveBatchInnovate(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, InnovateVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds competition records for scoped students. Rows are checked by number and name and
     * de-duplicated by content hash. The group flag is defaulted before the records are saved
     * through saveBatchCategory.
     */
    public String importCategory(String path) {
        List<CompetitionVO> importExcel = ExcelUtils.importExcel(path, 1, 1, CompetitionVO.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<CompetitionVO> failList = new ArrayList<>();
        List<CoreUserCompetitionInfo> successList = new ArrayList<>();

        List<CoreUserCompetitionInfo> list = coreUserCompetitionInfoService.list(new QueryWrapper<CoreUserCompetitionInfo>().eq("is_deleted", 0));

        // Stored competition records are indexed by id, their content hash.
        Map<String, CoreUserCompetitionInfo> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入竞赛情况信息", importExcel, new ProcessImportConsumer<CompetitionVO>() {
            @Override
            public int accept(List<CompetitionVO> list) {
                for (CompetitionVO vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        String id = encryption(vo);

                        CoreUserCompetitionInfo one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserCompetitionInfo CoreUserCompetitionInfo1 = BeanUtil.copyProperties(vo, CoreUserCompetitionInfo.class);
                            CoreUserCompetitionInfo1.setIsDeleted(0);
                            CoreUserCompetitionInfo1.setId(id);

                            // isGroups takes the row's isGroup value and falls back to "1" only
                            // when that value is null.
                            CoreUserCompetitionInfo1.setIsGroups(vo.getIsGroup() == null ? "1" : vo.getIsGroup());

                            successList.add(CoreUserCompetitionInfo1);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // The count reflects this call's accepted rows; the list is reused across calls
                // and cleared after the save.
                int i = successList.size();

                coreUserCompetitionInfoService.getBaseMapper().saveBatchCategory(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, CompetitionVO.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds disciplinary records for scoped students. A row must match the student number and name,
     * and its content hash must not already be a stored id. New records are saved through
     * saveBatchPunish.
     */
    public String importPunish(String path) {
        List<PunishVo> importExcel = ExcelUtils.importExcel(path, 1, 1, PunishVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<PunishVo> failList = new ArrayList<>();
        List<CoreUserPunish> successList = new ArrayList<>();

        List<CoreUserPunish> list = coreUserPunishService.list(new QueryWrapper<CoreUserPunish>().eq("is_deleted", 0));

        // Index of existing disciplinary record ids, used as the duplicate check.
        Map<String, CoreUserPunish> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入处分信息", importExcel, new ProcessImportConsumer<PunishVo>() {
            @Override
            public int accept(List<PunishVo> list) {
                for (PunishVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // Two rows that differ only in surrounding whitespace hash alike after
                        // removeSymbol, so the second one counts as the same data.
                        String id = encryption(vo);

                        CoreUserPunish one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserPunish coreUserPunish = BeanUtil.copyProperties(vo, CoreUserPunish.class);
                            coreUserPunish.setIsDeleted(0);
                            coreUserPunish.setId(id);

                            successList.add(coreUserPunish);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted and cleared because the list is shared by every accept call of this
                // process.
                int i = successList.size();

                coreUserPunishService.getBaseMapper().saveBatchPunish(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, PunishVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds family-member records linked to scoped students. Instead of the general no-data check,
     * the relative's name, relationship and phone are each required. Duplicates are rejected by
     * content hash, and new records carry the student's user id.
     */
    public String importFamily(String path) {
        List<FamilyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, FamilyVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<FamilyVo> failList = new ArrayList<>();
        List<CoreUserFamilyInformation> successList = new ArrayList<>();

        List<CoreUserFamilyInformation> list = coreUserFamilyInformationService.list(new QueryWrapper<CoreUserFamilyInformation>().eq("is_deleted", 0));

        // Existing family records are keyed by content-hash id, so the same relative can be added
        // again when any other column differs.
        Map<String, CoreUserFamilyInformation> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入家庭信息", importExcel, new ProcessImportConsumer<FamilyVo>() {
            @Override
            public int accept(List<FamilyVo> list) {
                for (FamilyVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // These three checks run before the student lookup, so a row missing a
                        // relative's name reports that even when its student number is also wrong.
                        Validator.validateNotEmpty(vo.getName(), "未填写亲属姓名");
                        Validator.validateNotEmpty(vo.getRelationship(), "未填写关系");
                        Validator.validateNotEmpty(vo.getPhone(), "未填写手机号");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        String id = encryption(vo);

                        CoreUserFamilyInformation one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserFamilyInformation coreUserFamilyInformation = BeanUtil.copyProperties(vo, CoreUserFamilyInformation.class);
                            coreUserFamilyInformation.setIsDeleted(0);
                            coreUserFamilyInformation.setId(id);
                            // The user id comes from the matched student, not from the sheet.
                            coreUserFamilyInformation.setUserId(coreUser.getId());

                            successList.add(coreUserFamilyInformation);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // The size is taken before the shared list is cleared after the saveBatchFamily
                // call.
                int i = successList.size();

                coreUserFamilyInformationService.getBaseMapper().saveBatchFamily(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, FamilyVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds green-channel records for scoped students. There is no row-level emptiness check, so
     * the earlier filter on number and name is the only guard. Number and name must match a scoped
     * student, the content hash must be new, and the student's user id is attached.
     */
    public String importLstd(String path) {
        List<GreenChannelVo> importExcel = ExcelUtils.importExcel(path, 1, 1, GreenChannelVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<GreenChannelVo> failList = new ArrayList<>();
        List<CoreUserGreenChannel> successList = new ArrayList<>();

        List<CoreUserGreenChannel> list = coreUserGreenChannelService.list(new QueryWrapper<CoreUserGreenChannel>().eq("is_deleted", 0));

        // Index of existing green-channel ids, used to reject rows already imported.
        Map<String, CoreUserGreenChannel> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入绿色通道记录", importExcel, new ProcessImportConsumer<GreenChannelVo>() {
            @Override
            public int accept(List<GreenChannelVo> list) {
                for (GreenChannelVo vo : list) {
                    removeSymbol(vo);
                    try {

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // The hash is taken from the cleaned row, so spaces around values do not
                        // change the id.
                        String id = encryption(vo);

                        CoreUserGreenChannel one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserGreenChannel coreUserGreenChannel = BeanUtil.copyProperties(vo, CoreUserGreenChannel.class);
                            coreUserGreenChannel.setIsDeleted(0);
                            coreUserGreenChannel.setId(id);
                            coreUserGreenChannel.setUserId(coreUser.getId());

                            successList.add(coreUserGreenChannel);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before the list is cleared, since the list outlives this accept call.
                int i = successList.size();

                coreUserGreenChannelService.getBaseMapper().saveBatchLstd(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, GreenChannelVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds student-cadre records for scoped students, checked by number and name and de-duplicated
     * by content hash. They are saved through saveBatchCadre without setting a user id in this
     * method.
     */
    public String importCadre(String path) {
        List<CadreVo> importExcel = ExcelUtils.importExcel(path, 1, 1, CadreVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<CadreVo> failList = new ArrayList<>();
        List<CoreUserCadre> successList = new ArrayList<>();

        List<CoreUserCadre> list = coreUserCadreService.list(new QueryWrapper<CoreUserCadre>().eq("is_deleted", 0));

        // Index of existing cadre record ids, used as the duplicate check.
        Map<String, CoreUserCadre> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生干部信息", importExcel, new ProcessImportConsumer<CadreVo>() {
            @Override
            public int accept(List<CadreVo> list) {
                for (CadreVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // Equal cleaned rows give equal ids, which is what lets the lookup below
                        // catch re-imports.
                        String id = encryption(vo);

                        CoreUserCadre one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserCadre coreUserCadre = BeanUtil.copyProperties(vo, CoreUserCadre.class);
                            coreUserCadre.setIsDeleted(0);
                            coreUserCadre.setId(id);

                            successList.add(coreUserCadre);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // The list is shared across accept calls, so it is counted and cleared after
                // saving.
                int i = successList.size();

                coreUserCadreService.getBaseMapper().saveBatchCadre(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, CadreVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds achievement-archive records for scoped students. Rows are checked by number and name
     * and de-duplicated by content hash, and new records carry the student's user id. Saving goes
     * through the mapper's saveBatch.
     */
    public String importAchievement(String path) {
        List<AchievementVo> importExcel = ExcelUtils.importExcel(path, 1, 1, AchievementVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<AchievementVo> failList = new ArrayList<>();
        List<CoreUserAchievementArchives> successList = new ArrayList<>();

        List<CoreUserAchievementArchives> list = coreUserAchievementArchivesService.list(new QueryWrapper<CoreUserAchievementArchives>().eq("is_deleted", 0));

        // Index of existing achievement ids, used as the duplicate check.
        Map<String, CoreUserAchievementArchives> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生成果档案", importExcel, new ProcessImportConsumer<AchievementVo>() {
            @Override
            public int accept(List<AchievementVo> list) {
                for (AchievementVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // The content hash doubles as both the primary key and the duplicate test.
                        String id = encryption(vo);

                        CoreUserAchievementArchives one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserAchievementArchives coreUserRegistrationInfo = BeanUtil.copyProperties(vo, CoreUserAchievementArchives.class);
                            coreUserRegistrationInfo.setId(id);
                            coreUserRegistrationInfo.setIsDeleted(0);
                            coreUserRegistrationInfo.setUserId(coreUser.getId());

                            successList.add(coreUserRegistrationInfo);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before the shared list is cleared after saving.
                int i = successList.size();

                coreUserAchievementArchivesService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, AchievementVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds late-return alert records for scoped students. Rows are checked by number and name and
     * de-duplicated by content hash, and new records carry the student's user id. Saving goes
     * through the mapper's saveBatch.
     */
    public String importAlert(String path) {
        List<AlertVo> importExcel = ExcelUtils.importExcel(path, 1, 1, AlertVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<AlertVo> failList = new ArrayList<>();
        List<CoreUserAlert> successList = new ArrayList<>();

        List<CoreUserAlert> list = coreUserAlertService.list(new QueryWrapper<CoreUserAlert>().eq("is_deleted", 0));

        // Index of existing alert ids, used to reject rows already imported.
        Map<String, CoreUserAlert> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生晚归告警记录", importExcel, new ProcessImportConsumer<AlertVo>() {
            @Override
            public int accept(List<AlertVo> list) {
                for (AlertVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // Two alerts for the same student that differ in any printed field, such
                        // as the time, get different ids and are both kept.
                        String id = encryption(vo);

                        CoreUserAlert one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserAlert coreUserAlert = BeanUtil.copyProperties(vo, CoreUserAlert.class);
                            coreUserAlert.setId(id);
                            coreUserAlert.setIsDeleted(0);
                            coreUserAlert.setUserId(coreUser.getId());

                            successList.add(coreUserAlert);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // The count comes from this call's accepted rows; the list is cleared after saving
                // for the next call.
                int i = successList.size();

                coreUserAlertService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, AlertVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Merges basic profile columns into each scoped student's CoreUserInfo, creating one when
     * missing, and stores the previous row as JSON in CoreUserOldData with the given operator id.
     * Rows are neither de-duplicated nor pre-filtered here, and vo.dealData() prepares each row
     * instead of removeSymbol. Certificate-type labels are translated through the document_status
     * enum.
     */
    public String importUserBaseInfo(String path, String userId) {
        List<UserInfoVo> collect = ExcelUtils.importExcel(path, 1, 1, UserInfoVo.class);
        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        // Only the info rows of scoped students are loaded, keyed by userId, so the lookup below
        // finds the current record to merge into.
        List<CoreUserInfo> coreUserInfoList = coreUserInfoService.list(new QueryWrapper<CoreUserInfo>().in("user_id", coreUsers.stream().map(CoreUser::getId).collect(Collectors.toList())).eq("is_deleted", 0));
        Map<String, CoreUserInfo> userInfoMap = CollUtil.fieldValueMap(coreUserInfoList, "userId");

        QueryWrapper<CoreConfigEnum> wrapper = new QueryWrapper<>();
        wrapper.eq("is_deleted", 0).eq("type", "document_status");
        List<CoreConfigEnum> certList = coreConfigEnumMapper.selectList(wrapper);
        // Enum entries are indexed by display name. A certificate label in the sheet is replaced
        // by the entry's ext value, and a label with no entry is kept as written.
        Map<String, CoreConfigEnum> certMap = CollUtil.fieldValueMap(certList, "name");

        CoreLogProcess process = coreLogService.addProcess("导入学生基本信息", collect, new ProcessImportConsumer<UserInfoVo>() {

            // failList is a field of the consumer, so it spans accept calls. The success and
            // snapshot lists are created inside each call and need no clearing.
            List<UserInfoVo> failList = new ArrayList<>();

            @Override
            public int accept(List<UserInfoVo> list) {
                List<CoreUserInfo> successList = new ArrayList<>();
                List<CoreUserOldData> addOldDataList = new ArrayList<>();
                for (UserInfoVo vo : list) {
                    vo.dealData();
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The label translation happens before the bean copy so that the
                        // translated value is the one copied into the info row.
                        CoreConfigEnum certEnum = certMap.get(vo.getCertificateType());
                        if (certEnum != null) {
                            vo.setCertificateType(certEnum.getExt());
                        }
                        CoreUserInfo coreUserInfo = userInfoMap.get(coreUser.getId());
                        // The snapshot is serialised before copyProperties changes the same
                        // object; taking it afterwards would store the new values as history. A
                        // snapshot row is added only when this text is non-empty.
                        String oldData = JSONUtil.toJsonStr(coreUserInfo);
                        if (coreUserInfo == null) {
                            coreUserInfo = new CoreUserInfo();
                        }
                        // Null cells are skipped so they do not erase stored values, but empty
                        // strings are still copied over them.
                        BeanUtil.copyProperties(vo, coreUserInfo, CopyOptions.create().setIgnoreNullValue(true));
                        coreUserInfo.setIsDeleted(0);
                        // isEffective is converted separately with Convert.toInt, which gives null
                        // for text that is not a number, and it replaces whatever the bean copy
                        // left in that field.
                        coreUserInfo.setIsEffective(Convert.toInt(vo.getIsEffective()));
                        coreUserInfo.setUserId(coreUser.getId());
                        successList.add(coreUserInfo);

                        if (ObjectUtil.isNotEmpty(oldData)) {
                            CoreUserOldData coreUserOldData = new CoreUserOldData();
                            coreUserOldData.setUserNo(vo.getUserNo());
                            coreUserOldData.setTableName("core_user_info");
                            coreUserOldData.setData(oldData);
                            coreUserOldData.setOperatorId(userId);
                            addOldDataList.add(coreUserOldData);
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // saveBatchUserInfo receives both existing and newly created info objects. The
                // snapshots are saved after it.
                coreUserInfoService.getBaseMapper().saveBatchUserInfo(successList);
                coreUserOldDataService.saveBatch(addOldDataList);
                return successList.size();
            }

            @Override
            public String getFailFile() {
                // The registration mapper's sync runs here, when the failure file is requested,
                // rather than after each batch as in the communication, enrol and registration
                // imports.
                coreUserRegistrationInfoService.getBaseMapper().sync();
                return ExcelUtils.exportList(failList, UserInfoVo.class, "", "", "");
            }
        });
        return process.getId();
    }


    /**
     * Writes communication details for scoped students from the sheet. The student's existing
     * communication row, if there is one, is stored as JSON in CoreUserOldData with the given
     * operator id. Each record is built from the row alone, with no stored id copied in.
     */
    public String importCommunication(String path, String userId) {
        List<CommunicationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, CommunicationVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<Object, CoreUser> coreUserMap = CollUtil.fieldValueMap(coreUsers, "no");
        // The ids of scoped students limit the prior-record query below.
        List<String> collect1 = coreUsers.stream().map(CoreUser::getId).collect(Collectors.toList());

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<CoreUserCommunication> list = userInfoDealService.getCoreUserCommunicationService().list(new QueryWrapper<CoreUserCommunication>().eq("is_deleted", 0).in("user_id", collect1));

        // Prior communication rows keyed by userId. They serve only as snapshots and are never
        // merged into the new objects.
        Map<String, CoreUserCommunication> oldData = CollUtil.fieldValueMap(list, "userId");

        List<CommunicationVo> failList = new ArrayList<>();
        List<CoreUserCommunication> successList = new ArrayList<>();
        List<CoreUserOldData> addOldDataList = new ArrayList<>();

        CoreLogProcess process = coreLogService.addProcess("导入通讯信息", importExcel, new ProcessImportConsumer<CommunicationVo>() {
            @Override
            public int accept(List<CommunicationVo> list) {
                for (CommunicationVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = coreUserMap.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        CoreUserCommunication coreUserCommunication = null;
                        // The record is a fresh copy of the row, so columns left blank in the
                        // sheet are carried as blanks instead of keeping the stored values.
                        coreUserCommunication = BeanUtil.copyProperties(vo, CoreUserCommunication.class);
                        coreUserCommunication.setIsDeleted(0);
                        coreUserCommunication.setUserId(coreUser.getId());
                        successList.add(coreUserCommunication);

                        CoreUserCommunication coreUserCommunication1 = oldData.get(coreUser.getId());
                        // A snapshot is taken only when the student already had a communication
                        // row.
                        if (ObjectUtil.isNotEmpty(coreUserCommunication1)) {
                            CoreUserOldData coreUserOldData = new CoreUserOldData();
                            coreUserOldData.setUserNo(vo.getUserNo());
                            coreUserOldData.setTableName("core_user_communication");
                            coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(coreUser.getId())));
                            coreUserOldData.setOperatorId(userId);
                            addOldDataList.add(coreUserOldData);
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                int i = successList.size();
                // The save, the snapshot save and the registration sync run in this order in every
                // accept call; the shared lists are then cleared.
                userInfoDealService.getCoreUserCommunicationService().getBaseMapper().saveBatchCommunication(successList);

                coreUserOldDataService.saveBatch(addOldDataList);
                coreUserRegistrationInfoService.getBaseMapper().sync();
                addOldDataList.clear();
                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {

                return ExcelUtils.exportList(failList, CommunicationVo.class, "", "", "");
            }
        });

        return process.getId();
    }


    /**
     * Writes enrolment information for scoped students from the sheet and stores the prior
     * enrolment record as JSON in CoreUserOldData with the given operator id. Prior records are
     * looked up by student number, not by user id.
     */
    public String importEnrol(String path, String userId) {
        List<EnrolVo> importExcel = ExcelUtils.importExcel(path, 1, 1, EnrolVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // The key set of byNo restricts the prior-record query to scoped student numbers.
        Set<String> UserNo = byNo.keySet();

        List<CoreUserEnrolInformation> list = userInfoDealService.getCoreUserEnrolInformationService().list(new QueryWrapper<CoreUserEnrolInformation>()
                .eq("is_deleted", 0)
                .in("user_no", UserNo));

        Map<String, CoreUserEnrolInformation> oldData = CollUtil.fieldValueMap(list, "userNo");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<EnrolVo> failList = new ArrayList<>();
        List<CoreUserEnrolInformation> successList = new ArrayList<>();
        List<CoreUserOldData> addOldDataList = new ArrayList<>();

        CoreLogProcess process = coreLogService.addProcess("导入入学信息", importExcel, new ProcessImportConsumer<EnrolVo>() {
            @Override
            public int accept(List<EnrolVo> list) {
                for (EnrolVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        CoreUserEnrolInformation coreUserEnrolInformation = null;
                        // Built from the row alone, with the student's user id attached and no
                        // stored id copied in.
                        coreUserEnrolInformation = BeanUtil.copyProperties(vo, CoreUserEnrolInformation.class);
                        coreUserEnrolInformation.setIsDeleted(0);
                        coreUserEnrolInformation.setUserId(coreUser.getId());
                        successList.add(coreUserEnrolInformation);

                        CoreUserOldData coreUserOldData = new CoreUserOldData();
                        coreUserOldData.setUserNo(vo.getUserNo());
                        coreUserOldData.setTableName("core_user_enrol_information");
                        // A snapshot row is added for every accepted row, even when oldData has no
                        // entry for that number.
                        coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(vo.getUserNo())));
                        coreUserOldData.setOperatorId(userId);
                        addOldDataList.add(coreUserOldData);

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // The enrolment rows are saved, then the snapshots, then the registration sync
                // runs, in each accept call.
                int i = successList.size();
                userInfoDealService.getCoreUserEnrolInformationService().getBaseMapper().saveBatchEnrol(successList);

                coreUserOldDataService.saveBatch(addOldDataList);
                coreUserRegistrationInfoService.getBaseMapper().sync();
                addOldDataList.clear();
                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, EnrolVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds comprehensive-evaluation records for scoped students. Rows are checked by number and
     * name and de-duplicated by content hash, and new records carry the student's user id. Saving
     * goes through the mapper's saveBatch.
     */
    public String importEvaluation(String path) {
        List<EvaluationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, EvaluationVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<EvaluationVo> failList = new ArrayList<>();
        List<CoreUserEvaluation> successList = new ArrayList<>();

        List<CoreUserEvaluation> list = coreUserEvaluationService.list(new QueryWrapper<CoreUserEvaluation>().eq("is_deleted", 0));

        // Index of existing evaluation ids, used as the duplicate check.
        Map<String, CoreUserEvaluation> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生综合素质测评记录", importExcel, new ProcessImportConsumer<EvaluationVo>() {
            @Override
            public int accept(List<EvaluationVo> list) {
                for (EvaluationVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // Any change in a printed field, such as the term or score, produces a new
                        // id and therefore a new record.
                        String id = encryption(vo);

                        CoreUserEvaluation one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserEvaluation coreUserEvaluation = BeanUtil.copyProperties(vo, CoreUserEvaluation.class);
                            coreUserEvaluation.setId(id);
                            coreUserEvaluation.setIsDeleted(0);
                            coreUserEvaluation.setUserId(coreUser.getId());

                            successList.add(coreUserEvaluation);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before the shared list is cleared after the save.
                int i = successList.size();

                coreUserEvaluationService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, EvaluationVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds grade records for scoped students. Rows are checked by number and name and
     * de-duplicated by content hash, and new records carry the student's user id. Saving goes
     * through the mapper's saveBatch.
     */
    public String importGrades(String path) {
        List<GradeVo> importExcel = ExcelUtils.importExcel(path, 1, 1, GradeVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<GradeVo> failList = new ArrayList<>();
        List<CoreUserGrades> successList = new ArrayList<>();

        List<CoreUserGrades> list = coreUserGradesService.list(new QueryWrapper<CoreUserGrades>().eq("is_deleted", 0));

        // Index of existing grade ids, used to reject rows already imported.
        Map<String, CoreUserGrades> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生成绩记录", importExcel, new ProcessImportConsumer<GradeVo>() {
            @Override
            public int accept(List<GradeVo> list) {
                for (GradeVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // The same course row imported twice gives the same hash and is rejected
                        // the second time.
                        String id = encryption(vo);

                        CoreUserGrades one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserGrades coreUserGrades = BeanUtil.copyProperties(vo, CoreUserGrades.class);
                            coreUserGrades.setId(id);
                            coreUserGrades.setIsDeleted(0);
                            coreUserGrades.setUserId(coreUser.getId());

                            successList.add(coreUserGrades);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before clearing; the list is shared by all accept calls of this process.
                int i = successList.size();

                coreUserGradesService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, GradeVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds hardship-recognition records for scoped students, de-duplicated by content hash and
     * linked by user id. The name is not compared with the number, and the out-of-scope message
     * differs from the other imports.
     */
    public String importHard(String path) {
        List<HardVo> importExcel = ExcelUtils.importExcel(path, 1, 1, HardVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<HardVo> failList = new ArrayList<>();
        List<CoreUserHard> successList = new ArrayList<>();

        List<CoreUserHard> list = coreUserHardService.list(new QueryWrapper<CoreUserHard>().eq("is_deleted", 0));

        // Index of existing hardship ids, used as the duplicate check.
        Map<String, CoreUserHard> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生困难认定", importExcel, new ProcessImportConsumer<HardVo>() {
            @Override
            public int accept(List<HardVo> list) {
                for (HardVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        // Only membership in the caller's scope is checked; a mismatched name is
                        // accepted.
                        Validator.validateNotNull(coreUser, "学号不存在或不在管辖范围内");

                        String id = encryption(vo);

                        CoreUserHard one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserHard coreUserHard = BeanUtil.copyProperties(vo, CoreUserHard.class);
                            coreUserHard.setId(id);
                            coreUserHard.setIsDeleted(0);
                            coreUserHard.setUserId(coreUser.getId());

                            successList.add(coreUserHard);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // This call's accepted rows are counted, saved and then cleared from the shared
                // list.
                int i = successList.size();

                coreUserHardService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, HardVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds honour records for scoped students. Rows are checked by number and name and
     * de-duplicated by content hash, and new records carry the student's user id.
     */
    public String importHonor(String path) {
        List<HonorVo> importExcel = ExcelUtils.importExcel(path, 1, 1, HonorVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<HonorVo> failList = new ArrayList<>();
        List<CoreUserHonor> successList = new ArrayList<>();

        List<CoreUserHonor> list = coreUserHonorService.list(new QueryWrapper<CoreUserHonor>().eq("is_deleted", 0));

        // Index of existing honour ids, used as the duplicate check.
        Map<String, CoreUserHonor> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生荣誉情况", importExcel, new ProcessImportConsumer<HonorVo>() {
            @Override
            public int accept(List<HonorVo> list) {
                for (HonorVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        // validateNotEmpty also rejects a null user, so a missing student fails
                        // here in the same way as validateNotNull does elsewhere.
                        Validator.validateNotEmpty(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        String id = encryption(vo);

                        CoreUserHonor one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserHonor coreUserHonor = BeanUtil.copyProperties(vo, CoreUserHonor.class);
                            coreUserHonor.setId(id);
                            coreUserHonor.setIsDeleted(0);
                            coreUserHonor.setUserId(coreUser.getId());

                            successList.add(coreUserHonor);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before the shared list is cleared after saving.
                int i = successList.size();

                coreUserHonorService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, HonorVo.class, "", "", "");
            }
        });

        return process.getId();
    }


    /**
     * Writes student registration records from the sheet for scoped students. The record currently
     * stored under each student number is kept as JSON in CoreUserOldData with the given operator
     * id. The register flag defaults when blank.
     */
    public String importRegistration(String path, String userId) {
        List<RegistrationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, RegistrationVo.class);


        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        // Scoped student numbers limit the prior-record query to the caller's students.
        Set<String> UserNo = byNo.keySet();

        List<CoreUserRegistrationInfo> list = coreUserRegistrationInfoService.list(new QueryWrapper<CoreUserRegistrationInfo>()
                .eq("is_deleted", 0)
                .in("user_no", UserNo));

        Map<String, CoreUserRegistrationInfo> oldData = CollUtil.fieldValueMap(list, "userNo");

        List<RegistrationVo> failList = new ArrayList<>();
        List<CoreUserRegistrationInfo> successList = new ArrayList<>();
        List<CoreUserOldData> addOldDataList = new ArrayList<>();

        CoreLogProcess process = coreLogService.addProcess("导入学生学籍信息", importExcel, new ProcessImportConsumer<RegistrationVo>() {
            @Override
            public int accept(List<RegistrationVo> list) {
                for (RegistrationVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        CoreUserRegistrationInfo coreUserRegistrationInfo = null;
                        // Built from the row alone, with no stored id and no user id set in this
                        // method.
                        coreUserRegistrationInfo = BeanUtil.copyProperties(vo, CoreUserRegistrationInfo.class);
                        coreUserRegistrationInfo.setIsDeleted(0);
                        // A blank isRegister defaults to 1. Otherwise the text is converted, so
                        // "0" gives 0 and non-numeric text gives null.
                        coreUserRegistrationInfo.setIsRegister(StrUtil.isEmpty(vo.getIsRegister()) ? 1 : Convert.toInt(vo.getIsRegister()));
                        successList.add(coreUserRegistrationInfo);

                        CoreUserOldData coreUserOldData = new CoreUserOldData();
                        coreUserOldData.setUserNo(vo.getUserNo());//学号
                        coreUserOldData.setTableName("core_user_registration_info");
                        // A snapshot row is written for every accepted row, including numbers with
                        // no prior record.
                        coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(vo.getUserNo())));
                        coreUserOldData.setOperatorId(userId);//经办人
                        addOldDataList.add(coreUserOldData);

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                int i = successList.size();

                // Here the order is save, sync, then snapshots, whereas the communication and
                // enrol imports save their snapshots before the sync.
                coreUserRegistrationInfoService.getBaseMapper().saveBatch(successList);
                coreUserRegistrationInfoService.getBaseMapper().sync();
                coreUserOldDataService.saveBatch(addOldDataList);
                addOldDataList.clear();
                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, RegistrationVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds special-hardship grant records for scoped students. Rows are checked by number and name
     * and de-duplicated by content hash, and new records carry the student's user id.
     */
    public String importSpecialDifficulty(String path) {
        List<SpecialDifficultyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, SpecialDifficultyVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<SpecialDifficultyVo> failList = new ArrayList<>();
        List<CoreUserSpecialDifficulty> successList = new ArrayList<>();

        List<CoreUserSpecialDifficulty> list = coreUserSpecialDifficultyService.list(new QueryWrapper<CoreUserSpecialDifficulty>().eq("is_deleted", 0));

        // Index of existing special-hardship ids, used as the duplicate check.
        Map<String, CoreUserSpecialDifficulty> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生专项困难补助", importExcel, new ProcessImportConsumer<SpecialDifficultyVo>() {
            @Override
            public int accept(List<SpecialDifficultyVo> list) {
                for (SpecialDifficultyVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // The cleaned row's MD5 becomes the id, so identical rows collide with
                        // stored ones.
                        String id = encryption(vo);

                        CoreUserSpecialDifficulty one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserSpecialDifficulty coreUserSpecialDifficulty = BeanUtil.copyProperties(vo, CoreUserSpecialDifficulty.class);
                            coreUserSpecialDifficulty.setId(id);
                            coreUserSpecialDifficulty.setIsDeleted(0);
                            coreUserSpecialDifficulty.setUserId(coreUser.getId());

                            successList.add(coreUserSpecialDifficulty);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before the shared list is cleared after saving.
                int i = successList.size();

                coreUserSpecialDifficultyService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, SpecialDifficultyVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds temporary-hardship grant records for scoped students. Rows are checked by number and
     * name and de-duplicated by content hash, and new records carry the student's user id.
     */
    public String importTempDifficulty(String path) {
        List<TempDifficultyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, TempDifficultyVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<TempDifficultyVo> failList = new ArrayList<>();
        List<CoreUserTempDifficulty> successList = new ArrayList<>();

        List<CoreUserTempDifficulty> list = coreUserTempDifficultyService.list(new QueryWrapper<CoreUserTempDifficulty>().eq("is_deleted", 0));

        // Index of existing temporary-hardship ids, used as the duplicate check.
        Map<String, CoreUserTempDifficulty> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生临时困难补助", importExcel, new ProcessImportConsumer<TempDifficultyVo>() {
            @Override
            public int accept(List<TempDifficultyVo> list) {
                for (TempDifficultyVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // The same grant listed again, with identical columns, hashes to an id
                        // already present and is rejected.
                        String id = encryption(vo);

                        CoreUserTempDifficulty one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserTempDifficulty coreUserTempDifficulty = BeanUtil.copyProperties(vo, CoreUserTempDifficulty.class);
                            coreUserTempDifficulty.setId(id);
                            coreUserTempDifficulty.setIsDeleted(0);
                            coreUserTempDifficulty.setUserId(coreUser.getId());

                            successList.add(coreUserTempDifficulty);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before the shared list is cleared after the save.
                int i = successList.size();

                coreUserTempDifficultyService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, TempDifficultyVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Adds status-change records for scoped students. Rows are checked by number and name and
     * de-duplicated by content hash, and new records carry the student's user id.
     */
    public String importVariation(String path) {
        List<VariationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, VariationVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<VariationVo> failList = new ArrayList<>();
        List<CoreUserSchoolVariation> successList = new ArrayList<>();

        List<CoreUserSchoolVariation> list = coreUserSchoolVariationService.list(new QueryWrapper<CoreUserSchoolVariation>().eq("is_deleted", 0));

        // Index of existing status-change ids, used as the duplicate check.
        Map<String, CoreUserSchoolVariation> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入学生学籍异动记录", importExcel, new ProcessImportConsumer<VariationVo>() {
            @Override
            public int accept(List<VariationVo> list) {
                for (VariationVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        // Two changes for one student that differ in any printed column get
                        // separate ids and are both kept.
                        String id = encryption(vo);

                        CoreUserSchoolVariation one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserSchoolVariation coreUserSchoolVariation = BeanUtil.copyProperties(vo, CoreUserSchoolVariation.class);
                            coreUserSchoolVariation.setId(id);
                            coreUserSchoolVariation.setIsDeleted(0);
                            coreUserSchoolVariation.setUserId(coreUser.getId());

                            successList.add(coreUserSchoolVariation);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before clearing, since the list is shared across accept calls.
                int i = successList.size();

                coreUserSchoolVariationService.getBaseMapper().saveBatch(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, VariationVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Tags scoped students listed in the sheet with the student_jxrys honour tag. With type "1"
     * the import first removes the tag from every scoped student, so the sheet replaces the
     * previous list; any other type only adds tags. Rows are not cleaned with removeSymbol.
     */
    public String importJx(String path, String type) {
        String jxrysTagId = "student_jxrys";

        List<JxVo> importExcel = ExcelUtils.importExcel(path, 1, 1, JxVo.class);

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        // The scope is resolved after filtering. An empty scope aborts with ApiException before
        // any tag is touched.
        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        if (CollUtil.isEmpty(coreUsers)) throw new ApiException("暂无可操作的学生");

        // The soft delete runs before any row is validated. Tags of scoped students who are
        // missing from the sheet, or whose rows fail, stay deleted. For example, a tagged student
        // absent from a type "1" sheet loses the tag.
        if (StrUtil.equals(type, "1")) {
            coreUserTagService.update(
                    new UpdateWrapper<CoreUserTag>()
                            .set("is_deleted", 1)
                            .eq("tag_id", jxrysTagId)
                            .eq("is_deleted", 0)
                            .in("user_no", coreUsers.stream().map(CoreUser::getNo).collect(Collectors.toList())));

        }

        CoreLogProcess process = coreLogService.addProcess("导入学生建行荣誉生", importExcel, new ProcessImportConsumer<JxVo>() {
            // The failure list is a field of the consumer, so it spans accept calls while
            // successList is recreated in each call.
            final List<JxVo> failList = new ArrayList<>();

            @Override
            public int accept(List<JxVo> list) {
                List<CoreUserTag> successList = new ArrayList<>();
                for (JxVo vo : list) {
                    try {
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // Without removeSymbol, numbers and names are compared exactly as read, so
                        // stray spaces fail the name check.
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        CoreUserTag userTag = new CoreUserTag();
                        // Each tag gets a fresh snowflake id instead of a content hash, so no row
                        // is ever rejected as same data here.
                        userTag.setId(IdUtil.getSnowflakeNextIdStr());
                        userTag.setTagId(jxrysTagId);
                        userTag.setUserNo(coreUser.getNo());
                        userTag.setIsDeleted(0);
                        successList.add(userTag);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                coreUserTagService.getBaseMapper().batchAndUpdate(successList);
                return successList.size();
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, JxVo.class, "", "", "");
            }
        });
        return process.getId();
    }

    /**
     * Adds student-loan records for scoped students, de-duplicated by content hash and saved
     * through saveBatchZxdk. The name is not compared with the number, and no user id is set in
     * this method.
     */
    public String importzxdk(String path) {
        List<LoanVo> importExcel = ExcelUtils.importExcel(path, 1, 1, LoanVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<LoanVo> failList = new ArrayList<>();
        List<CoreUserLoan> successList = new ArrayList<>();

        List<CoreUserLoan> list = coreUserLoanService.list(new QueryWrapper<CoreUserLoan>().eq("is_deleted", 0));

        // Index of existing loan ids, used as the duplicate check.
        Map<String, CoreUserLoan> byId = CollUtil.fieldValueMap(list, "id");

        CoreLogProcess process = coreLogService.addProcess("导入助学贷款信息", importExcel, new ProcessImportConsumer<LoanVo>() {
            @Override
            public int accept(List<LoanVo> list) {
                for (LoanVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        // The id is the cleaned row's MD5, so re-importing an unchanged loan row
                        // is rejected.
                        String id = encryption(vo);

                        CoreUserLoan one = byId.get(id);

                        if (ObjectUtil.isNull(one)) {
                            CoreUserLoan coreUserLoan = BeanUtil.copyProperties(vo, CoreUserLoan.class);
                            coreUserLoan.setIsDeleted(0);
                            coreUserLoan.setId(id);

                            successList.add(coreUserLoan);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before the shared list is cleared after saving.
                int i = successList.size();

                coreUserLoanService.getBaseMapper().saveBatchZxdk(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, LoanVo.class, "", "", "");
            }
        });

        return process.getId();
    }

    /**
     * Removes counsellor or head-teacher links listed in the sheet. Each row is matched by teacher
     * number, student number and the job id that vo.getJobId derives from the passed jobId. Rows
     * are not filtered, cleaned or limited to the caller's scope.
     */
    public String unbindUserLeaderRx(String filePath, String jobId) {
        List<ImportXsxxUserLeaderVo> vos = ExcelUtils.importExcel(filePath, 1, 1, ImportXsxxUserLeaderVo.class);

        CoreLogProcess process = coreLogService.addProcess("解除辅导员关系", vos, new ProcessImportConsumer<ImportXsxxUserLeaderVo>() {
            final List<ImportXsxxUserLeaderVo> errorList = new ArrayList<>();

            @Override
            public int accept(List<ImportXsxxUserLeaderVo> list) {
                // The count starts at the batch size and drops by one for each unbind that reports
                // zero rows. For example, 10 rows with 2 misses return 8.
                int successSize = list.size();
                for (ImportXsxxUserLeaderVo vo : list) {
                    int i = coreUserLeaderService.getBaseMapper().unbindRx(vo.getTeacherNo(), vo.getNo(), vo.getJobId(jobId));
                    // A zero result covers every mismatch, whether of the student, the teacher or
                    // the relation, so all of them share one failure message.
                    if (i == 0) {
                        vo.setFail("解绑失败，请检查学生、辅导员、关系是否正确");
                        errorList.add(vo);
                        successSize--;
                    }
                }
                return successSize;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(errorList, ImportXsxxUserLeaderVo.class, "导入失败的数据", "", null);
            }
        });

        return process.getId();
    }

    /**
     * Binds students to counsellors or head teachers from the sheet. Rows may instead request an
     * unbind through their operation column. With importType "ql", the existing links of every
     * teacher and job named in the sheet are removed first, so the sheet becomes those teachers'
     * full list. Students are resolved through redisDataService and are not limited to the
     * caller's scope.
     */
    public String importxsxxUserLeader(String path, String jobId, String importType) {
        List<ImportXsxxUserLeaderVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportXsxxUserLeaderVo.class);
        // Only rows with all four identity columns blank are dropped; a partly filled row stays
        // and fails in accept.
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getTeacherNo()) && StrUtil.isEmpty(e.getTeacher()));
        if (Objects.equals(importType, "ql")) {
            Set<String> mapKeyList = new HashSet<>();
            for (ImportXsxxUserLeaderVo vo : vos) {
                // For example, the key "T001-class_fdy-1" leads to unbindRx("T001", null,
                // "class_fdy"). The type part makes keys distinct, but only the first two parts
                // are passed on, and the null student number clears all of that teacher's students
                // for the job.
                String mapKey = StrUtil.format("{}-{}-{}", vo.getTeacherNo(), vo.getJobId(jobId), vo.getFdyType());
                mapKeyList.add(mapKey);
            }
            for (String teacherNoJobType : mapKeyList) {
                List<String> split = StrUtil.split(teacherNoJobType, "-");
                coreUserLeaderService.getBaseMapper().unbindRx(split.get(0), null, split.get(1));
            }
        }

        CoreLogProcess process = coreLogService.addProcess("绑定辅导员-学生关系", vos, new ProcessImportConsumer<ImportXsxxUserLeaderVo>() {
            // The teacher-job cache is a field of the consumer and persists across accept calls.
            // It is keyed by teacher number alone.
            final HashMap<String, CoreJobUser> teacherJobMap = new HashMap<>();
            final List<ImportXsxxUserLeaderVo> failList = new ArrayList<>(1000);

            @Override
            public int accept(List<ImportXsxxUserLeaderVo> list) {
                List<CoreUserLeader> successList = new ArrayList<>(100);
                int unbindNum = 0;
                for (ImportXsxxUserLeaderVo vo : list) {
                    CoreUserLeader userLeader = new CoreUserLeader();
                    userLeader.setJobId(vo.getJobId(jobId));
                    userLeader.setType(vo.getFdyType());
                    userLeader.setIsDeleted(0);
                    try {
                        // A cached entry is reused for any later row with the same teacher number,
                        // even when that row's job id differs.
                        CoreJobUser teacherJob = teacherJobMap.get(vo.getTeacherNo());
                        if (teacherJob == null) {
                            teacherJob = coreUserService.getBaseMapper().getJobUserByUserNo(vo.getTeacherNo(), userLeader.getJobId());
                        }
                        // The message names the counsellor (辅导员) role for class_fdy and the
                        // head-teacher (班主任) role otherwise.
                        Validator.validateNotNull(teacherJob, "该工号对应的人员不是" + (StrUtil.equals(userLeader.getJobId(), "class_fdy") ? "辅导员" : "班主任"));
                        userLeader.setUserId(teacherJob.getUserId());
                        teacherJobMap.put(vo.getTeacherNo(), teacherJob);

                        // The student is looked up by number through Redis, and an empty id fails
                        // the row.
                        RedisUser student = redisDataService.getUser(vo.getNo(), true);
                        Validator.validateNotEmpty(student.getId(), "学号不存在或填写有误");
                        userLeader.setTargetId(student.getId());
                        // A row whose operation is 解绑 (unbind) removes the link at once with an
                        // empty job id instead of being queued. It still needs a valid teacher job
                        // and student first.
                        if (Objects.equals(vo.getOperation(), "解绑")) {
                            coreUserLeaderService.getBaseMapper().unbindRx(vo.getTeacherNo(), vo.getNo(), "");
                            unbindNum++;
                        } else {
                            successList.add(userLeader);
                        }
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                // New links are written in one batch, and only when there are any, so an
                // all-unbind batch makes no insert call.
                if (!successList.isEmpty()) {
                    coreUserLeaderService.getBaseMapper().batchUserLeader(successList);
                }
                // Unbind rows count as successes whether or not the unbind changed anything.
                return successList.size() + unbindNum;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportXsxxUserLeaderVo.class, "导入失败的数据", "", null);
            }
        });
        return process.getId();
    }


    /**
     * Imports the psychological-difficulty label in the same way as the other status imports. The
     * label is validated against the xl_difficulty enum, written to CoreUserInfo.xlDifficulty, and
     * the earlier value is stored in CoreUserStatusData, with a single space standing for empty.
     */
    public String importXlkn(String path) {
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                )
                .collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();

        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(CoreUserInfo::getIsDeleted, 0));

        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");
        CoreLogProcess process = coreLogService.addProcess("导入心理困难", importExcel, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        // Only the null check uses this lookup; the stored value is the sheet's
                        // label.
                        String xl = coreUserService.getEnumValue("xl_difficulty", vo.getXlDifficulty());

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateNotNull(xl, "心理困难填写格式有误");

                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());

                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();

                            coreUserInfo.setUserId(coreUser.getId());

                        }

                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        // The history row captures only this column's previous value before the
                        // overwrite on the next lines.
                        oldDate.setXlDifficulty(StrUtil.isEmpty(coreUserInfo.getXlDifficulty()) ? " " : coreUserInfo.getXlDifficulty());
                        oldList.add(oldDate);

                        coreUserInfo.setXlDifficulty(vo.getXlDifficulty());
                        successList.add(coreUserInfo);

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // Counted, saved and cleared, because the lists are shared by all accept calls.
                int i = successList.size();
                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserStatusDataService.saveBatch(oldList);
                successList.clear();
                oldList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "");
            }
        });
        return process.getId();
    }

    /**
     * Stores talk records for scoped students, one per student number. Rows are checked by number
     * and name. A student who already has a record has that record re-saved with the user id
     * refreshed; otherwise a new record is built from the row with a snowflake id. Saving goes
     * through saveBatchTxth.
     */
    public String importTxth(String path) {
        List<TxthVo> importExcel = ExcelUtils.importExcel(path, 1, 1, TxthVo.class);

        List<CoreUser> coreUsers = jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        importExcel = importExcel.stream()
                .distinct()
                .filter(
                        obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())
                ).collect(Collectors.toList());

        List<TxthVo> failList = new ArrayList<>();
        List<CoreUserTxth> successList = new ArrayList<>();

        List<CoreUserTxth> list = coreUserTxthService.list(new QueryWrapper<CoreUserTxth>().eq("is_deleted", 0));

        // Existing records are keyed by student number, so at most one record per number is
        // considered.
        Map<String, CoreUserTxth> byUserNo = CollUtil.fieldValueMap(list, "userNo");


        CoreLogProcess process = coreLogService.addProcess("导入谈心谈话", importExcel, new ProcessImportConsumer<TxthVo>() {

            @Override
            public int accept(List<TxthVo> list) {
                for (TxthVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");

                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        CoreUserTxth coreUserTxth = byUserNo.get(vo.getUserNo());

                        // The row's values are copied only for a student without a record. An
                        // existing record keeps its stored content and only has its userId reset
                        // before saving.
                        if (ObjectUtil.isNull(coreUserTxth)) {
                            coreUserTxth = BeanUtil.copyProperties(vo, CoreUserTxth.class);
                            coreUserTxth.setIsDeleted(0);
                            coreUserTxth.setId(IdUtil.getSnowflakeNextIdStr());
                        }

                        coreUserTxth.setUserId(coreUser.getId());

                        successList.add(coreUserTxth);

                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }

                // Counted before the shared list is cleared after the saveBatchTxth call.
                int i = successList.size();

                coreUserTxthService.getBaseMapper().saveBatchTxth(successList);

                successList.clear();

                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, TxthVo.class, "", "", "");
            }
        });

        return process.getId();
    }

}
