/*
 * Turns uploaded spreadsheets into database rows for the organization tree, for users, for job and
 * leader links, and for many kinds of per-student records. Nearly every public import reads the
 * sheet with ExcelUtils, drops blank rows and preloads lookup maps once. It then hands the rows to
 * coreLogService.addProcess together with a ProcessImportConsumer. In that consumer, accept
 * validates each row, puts a failing row and its message into a failList that outlives the call,
 * writes the good rows in batch and returns how many it wrote; getFailFile exports failList, and
 * the import returns the process id. Organs sit at level 1 (college or department), 2 (major) and
 * 3 (class), each child pointing at its parent's id. removeSymbol normalizes rows, stringAdd and
 * getOrganMap drive organ numbering and name lookup, and encryption turns row content into an MD5
 * id that is used to refuse repeated rows.
 */
package com.velvavia.zhxg.service;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.service.CoreMessageService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.extension.service.BaseApiService;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportAllVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportClassVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportMajorVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportOrganVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.thread.ThreadUtil;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportInstructorVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportTeacherVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserVo;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.vo.app.NameVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportFdyVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportJobUserVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserChangeVo;
import com.velvavia.zhxg.pojos.vo.manager.user.ImportUserLeaderVo;
import java.util.Objects;
import org.springframework.transaction.annotation.Transactional;
import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.velvavia.message.pojos.UserChannel;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dto.app.user.ChangeOrganVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportInfoVo;
import com.velvavia.zhxg.utils.TrimUtil;
import cn.hutool.core.util.NumberUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.zhxg.mapper.CoreUserEnrolInformationMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.pojos.vo.manager.user.ExportUserVo;
import java.io.Serializable;
import cn.hutool.core.map.MapUtil;
import cn.hutool.extra.spring.SpringUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.controller.PcIndexController;
import com.velvavia.zhxg.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.mapper.CoreUserScholarshipMapper;
import com.velvavia.zhxg.mapper.CoreUserStipendMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;
import com.velvavia.zhxg.pojos.dao.CoreUserStipend;
import com.velvavia.zhxg.pojos.dto.templateVo.ScholarshipVo;
import com.velvavia.zhxg.pojos.dto.templateVo.StipendVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserEnumVo;
import com.velvavia.zhxg.pojos.vo.manager.user.ImportUserLeaderOrganVo;
import cn.hutool.crypto.digest.DigestUtil;
import com.velvavia.zhxg.mapper.CoreUserCadreMapper;
import com.velvavia.zhxg.mapper.CoreUserCompetitionInfoMapper;
import com.velvavia.zhxg.mapper.CoreUserFamilyInformationMapper;
import com.velvavia.zhxg.mapper.CoreUserGreenChannelMapper;
import com.velvavia.zhxg.mapper.CoreUserInnovateAchievementMapper;
import com.velvavia.zhxg.mapper.CoreUserPunishMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCadre;
import com.velvavia.zhxg.pojos.dao.CoreUserCompetitionInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserGreenChannel;
import com.velvavia.zhxg.pojos.dao.CoreUserInnovateAchievement;
import com.velvavia.zhxg.pojos.dao.CoreUserPunish;
import com.velvavia.zhxg.pojos.dto.templateVo.CadreVo;
import com.velvavia.zhxg.pojos.dto.templateVo.CompetitionVO;
import com.velvavia.zhxg.pojos.dto.templateVo.FamilyVo;
import com.velvavia.zhxg.pojos.dto.templateVo.GreenChannelVo;
import com.velvavia.zhxg.pojos.dto.templateVo.InnovateVo;
import com.velvavia.zhxg.pojos.dto.templateVo.PunishVo;
import cn.hutool.core.bean.copier.CopyOptions;
import com.velvavia.zhxg.mapper.CoreUserAchievementArchivesMapper;
import com.velvavia.zhxg.mapper.CoreUserCommunicationMapper;
import com.velvavia.zhxg.mapper.CoreUserInfoMapper;
import com.velvavia.zhxg.mapper.CoreUserRegistrationInfoMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAchievementArchives;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.pojos.dao.CoreUserOldData;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;
import com.velvavia.zhxg.pojos.dto.templateVo.AchievementVo;
import com.velvavia.zhxg.pojos.dto.templateVo.CommunicationVo;
import com.velvavia.zhxg.pojos.dto.templateVo.EnrolVo;
import com.velvavia.zhxg.pojos.dto.templateVo.RegistrationVo;
import com.velvavia.zhxg.pojos.dto.templateVo.UserInfoVo;
import java.util.Set;
import com.velvavia.zhxg.mapper.CoreUserAlertMapper;
import com.velvavia.zhxg.mapper.CoreUserEvaluationMapper;
import com.velvavia.zhxg.mapper.CoreUserHardMapper;
import com.velvavia.zhxg.mapper.CoreUserSchoolVariationMapper;
import com.velvavia.zhxg.mapper.CoreUserSpecialDifficultyMapper;
import com.velvavia.zhxg.mapper.CoreUserTempDifficultyMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAlert;
import com.velvavia.zhxg.pojos.dao.CoreUserEvaluation;
import com.velvavia.zhxg.pojos.dao.CoreUserHard;
import com.velvavia.zhxg.pojos.dao.CoreUserSchoolVariation;
import com.velvavia.zhxg.pojos.dao.CoreUserSpecialDifficulty;
import com.velvavia.zhxg.pojos.dao.CoreUserTempDifficulty;
import com.velvavia.zhxg.pojos.dto.templateVo.AlertVo;
import com.velvavia.zhxg.pojos.dto.templateVo.EvaluationVo;
import com.velvavia.zhxg.pojos.dto.templateVo.HardVo;
import com.velvavia.zhxg.pojos.dto.templateVo.SpecialDifficultyVo;
import com.velvavia.zhxg.pojos.dto.templateVo.TempDifficultyVo;
import com.velvavia.zhxg.pojos.dto.templateVo.VariationVo;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.velvavia.zhxg.mapper.CoreUserBorrowingRecordsMapper;
import com.velvavia.zhxg.mapper.CoreUserGradesMapper;
import com.velvavia.zhxg.mapper.CoreUserHonorMapper;
import com.velvavia.zhxg.mapper.CoreUserLoanMapper;
import com.velvavia.zhxg.mapper.CoreUserTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserBorrowingRecords;
import com.velvavia.zhxg.pojos.dao.CoreUserGrades;
import com.velvavia.zhxg.pojos.dao.CoreUserHonor;
import com.velvavia.zhxg.pojos.dao.CoreUserLoan;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.dto.templateVo.GradeVo;
import com.velvavia.zhxg.pojos.dto.templateVo.HonorVo;
import com.velvavia.zhxg.pojos.dto.templateVo.JxVo;
import com.velvavia.zhxg.pojos.dto.templateVo.LoanVo;
import com.velvavia.zhxg.pojos.dto.templateVo.TsjyVo;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportXsxxUserLeaderVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;
import java.util.HashSet;

/**
 * Holds no per-import state in fields. Every list and map an import works on is a local captured
 * by its anonymous consumer, so two imports running at the same time never share buffers.
 */
@Service
public class ImportService {
    @Resource
    CoreUserService coreUserService;
    @Resource
    BaseApiService baseApiService;
    @Resource
    CoreEnumService coreEnumService;
    @Resource
    CoreLogService coreLogService;
    @Resource
    CoreMessageService coreMessageService;
    @Resource
    CoreUserEnrolInformationService coreUserEnrolInformationService;
    @Resource
    CoreUserInfoService coreUserInfoService;
    @Resource
    CoreUserScholarshipService coreUserScholarshipService;
    @Resource
    CoreUserStipendService coreUserStipendService;
    @Resource
    CoreUserInnovateAchievementService coreUserInnovateAchievementService;
    @Resource
    CoreUserPunishService coreUserPunishService;
    @Resource
    CoreUserFamilyInformationService coreUserFamilyInformationService;
    @Resource
    CoreUserCadreService coreUserCadreService;
    @Resource
    CoreUserCompetitionInfoService coreUserCompetitionInfoService;
    @Resource
    CoreUserCommunicationService coreUserCommunicationService;
    @Resource
    CoreUserRegistrationInfoService coreUserRegistrationInfoService;
    @Resource
    CoreUserAchievementArchivesService coreUserAchievementArchivesService;
    @Resource
    CoreUserSpecialDifficultyService coreUserSpecialDifficultyService;
    @Resource
    CoreUserTempDifficultyService coreUserTempDifficultyService;
    @Resource
    CoreUserEvaluationService coreUserEvaluationService;
    @Resource
    CoreUserAlertService coreUserAlertService;
    @Resource
    CoreUserGreenChannelService coreUserGreenChannelService;
    @Resource
    CoreUserSchoolVariationService coreUserSchoolVariationService;
    @Resource
    CoreUserHardService coreUserHardService;
    @Resource
    CoreUserHonorService coreUserHonorService;
    @Resource
    CoreUserBorrowingRecordsService coreUserBorrowingRecordsService;
    @Resource
    CoreUserGradesService coreUserGradesService;
    @Resource
    RedisDataService redisDataService;
    @Resource
    CoreUserOldDataService coreUserOldDataService;
    @Resource
    CoreUserStatusDataService coreUserStatusDataService;
    @Resource
    CoreUserLoanService coreUserLoanService;
    @Resource
    @Lazy
    CoreUserLeaderService coreUserLeaderService;
    /**
     * Injected as a lazy proxy in the same way; it supplies the undeleted dynamic tree that
     * importXstz and importxsdt resolve "-" separated paths against.
     */
    @Resource
    @Lazy
    CoreUserDynamicService coreUserDynamicService;

    /**
     * 批量导入学院或部门
     */
    public String importOrgan(String path) {
        // Reads the uploaded sheet at path into one ImportOrganVo per data row; what the two 1
        // arguments select is decided inside ExcelUtils.
        List<ImportOrganVo> organExcel = ExcelUtils.importExcel(path, 1, 1, ImportOrganVo.class);

        // A row whose name, type and isUsed are all empty counts as a blank spreadsheet line and
        // is dropped before the process sees it, so it never reaches failList.
        organExcel.removeIf(item -> StrUtil.isEmpty(item.getName()) && StrUtil.isEmpty(item.getType()) && StrUtil.isEmpty(item.getIsUsed()));

        // Both lists live outside the consumer so they survive between accept calls; successList
        // is emptied at the end of each call, while failList keeps growing until getFailFile
        // exports it.
        List<ImportOrganVo> failList = new ArrayList<>(100);//学院/部门导入失败的集合
        List<CoreModeOrgan> successList = new ArrayList<>(100);//学院/部门导入成功的集合
        // Holds the undeleted level-1 organs keyed by name. Accepted rows are added to the same
        // map, so a name repeated later in the sheet fails the duplicate check just like a name
        // already stored.
        Map<String, CoreModeOrgan> organMap = this.getOrganMap(1);//学院/部门旧数据

        // addProcess receives the remaining rows and the consumer; each accept call gets a list of
        // rows and returns how many organs it wrote, and the process id is handed back to the
        // caller.
        CoreLogProcess pro = coreLogService.addProcess("导入学院/部门", organExcel, new ProcessImportConsumer<ImportOrganVo>() {
            @Override
            public int accept(List<ImportOrganVo> orgs) {
                // Because no is local to accept, numbering is re-seeded from the database at the
                // start of every call instead of being carried from one call to the next.
                String no = null;//组织号
                for (ImportOrganVo vo : orgs) {
                    // Normalizes the row first: blank values and the text "null" become "" and
                    // whitespace is stripped, so the empty checks below see "" rather than null.
                    removeSymbol(vo);
                    try {
                        // Each failed check throws ValidateException with its message; the catch
                        // copies that message into the row and continues, so one bad row never
                        // stops the rest of the batch.
                        Validator.validateFalse(StrUtil.isEmpty(vo.getType()) && StrUtil.isEmpty(vo.getName()), "数据填写不完整");
                        Validator.validateNotEmpty(vo.getName(), "未填写名称");
                        Validator.validateNotEmpty(vo.getType(), "未填写类型");
                        // validateEmpty passes only when no organ with this name is known yet, so
                        // any row that gets past this point always needs a newly built organ
                        // below.
                        Validator.validateEmpty(organMap.get(vo.getName()), "该学院已存在或者已经在表格中重复");
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                        continue;
                    }

                    CoreModeOrgan organ = organMap.get(vo.getName());
                    if (ObjectUtil.isEmpty(organ)) {
                        if (no == null) {
                            // For the first new organ in this call, the number setNumber(null,
                            // null) returns is advanced once by stringAdd to seed the sequence.
                            no = stringAdd(coreUserService.getCoreModeOrganService().setNumber(null, null));
                        }
                        organ = new CoreModeOrgan();
                        // Each new organ passes the current number back to setNumber and stores
                        // whatever it returns, so setNumber drives the sequence from the seed
                        // above.
                        no = coreUserService.getCoreModeOrganService().setNumber(no, null);
                        organ.setNo(no);

                        // The sort value is the mapper's max over undeleted level-1 organs plus
                        // one, read from the database at the moment this row is handled.
                        organ.setSort(coreUserService.getCoreModeOrganService().getBaseMapper().max(new LambdaQueryWrapper<CoreModeOrgan>()
                                .eq(DaoBase::getIsDeleted, 0)
                                .eq(CoreModeOrgan::getLevel, 1)) + 1);
                        organ.setCreateTime(DateUtil.date());
                        // Level 1 puts the organ at the top of the tree, which is why its parent
                        // is set to an empty string a few lines below.
                        organ.setLevel(1);
                    }
                    organ.setUpdateTime(DateUtil.date());
                    organ.setIsDeleted(0);
                    // Blank type and isUsed cells default to "1"; Convert.toInt returns null
                    // instead of throwing when the text is not a number.
                    organ.setType(Convert.toInt(StrUtil.emptyToDefault(vo.getType(), "1")));
                    organ.setIsUsed(Convert.toInt(StrUtil.emptyToDefault(vo.getIsUsed(), "1")));
                    organ.setName(vo.getName());
                    organ.setParent("");

                    successList.add(organ);
                    // Registering the new organ under its name here is what makes a second row
                    // with the same name fail at the duplicate check above.
                    organMap.put(vo.getName(), organ);
                }
                // The count is taken before the list is cleared, so it reports only the organs
                // written by this call.
                int i = successList.size();
                if (CollUtil.isNotEmpty(successList)) {
                    // Writes rows in descending order of no, compared as strings; three new organs
                    // numbered upward, say "0101", "0102" and "0103", are written as "0103",
                    // "0102", "0101".
                    successList.sort(Comparator.comparing(CoreModeOrgan::getNo).reversed());
                    coreUserService.getCoreModeOrganService().getBaseMapper().batchOrgan(successList);
                }
                // Clearing here keeps rows from this call out of the next call's batch write.
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // Exports every row collected in failList, each carrying the message of the check
                // it failed.
                return ExcelUtils.exportList(failList, ImportOrganVo.class, StrUtil.EMPTY, StrUtil.EMPTY, StrUtil.EMPTY);
            }
        });
        // The CoreLogProcess id is the only result the caller receives; all database writes happen
        // inside the consumer.
        return pro.getId();
    }

    /**
     * 批量导入专业
     */
    public String importMajor(String path) {
        // Reads the major sheet; each row names a major, the college it belongs to and an optional
        // isUsed flag.
        List<ImportMajorVo> majorExcel = ExcelUtils.importExcel(path, 1, 1, ImportMajorVo.class);
        // A row with college name, major and isUsed all empty is a blank line and is dropped.
        majorExcel.removeIf(item -> StrUtil.isEmpty(item.getOrganName()) && StrUtil.isEmpty(item.getMajor()) && StrUtil.isEmpty(item.getIsUsed()));

        List<ImportMajorVo> failList = new ArrayList<>(100);//专业导入失败的集合
        List<CoreModeOrgan> successList = new ArrayList<>(100);//专业导入成功的集合
        // Colleges (level 1) are the parents a major may hang under; the major map (level 2)
        // catches duplicates, including majors accepted earlier in this same import.
        Map<String, CoreModeOrgan> organMap = this.getOrganMap(1);//学院/部门旧数据
        Map<String, CoreModeOrgan> majorMap = this.getOrganMap(2);//专业旧数据
        // Every undeleted organ keyed by name, whatever its level. It is loaded once, so it
        // reflects only what existed before the import started.
        Map<String, CoreModeOrgan> organAllMap = this.getAllOrganMap();
        // Maps a college name to the number the next new major under that college will take; it is
        // kept across accept calls for the whole import.
        Map<String, Object> countMap = new HashMap<>(100);

        CoreLogProcess pro = coreLogService.addProcess("导入专业", majorExcel, new ProcessImportConsumer<ImportMajorVo>() {
            @Override
            public int accept(List<ImportMajorVo> majors) {
                for (ImportMajorVo vo : majors) {
                    removeSymbol(vo);
                    try {
                        // A major whose name matches any existing organ, whether college, major or
                        // class, fails here before any of the other checks run.
                        CoreModeOrgan existing = organAllMap.get(vo.getMajor());
                        Validator.validateEmpty(existing, "该专业已存在");
                        Validator.validateFalse(StrUtil.isEmpty(vo.getMajor()) && StrUtil.isEmpty(vo.getOrganName()), "信息填写不完整");
                        Validator.validateNotEmpty(vo.getOrganName(), "未填写学院名称");
                        Validator.validateNotEmpty(vo.getMajor(), "未填写专业");
                        CoreModeOrgan organ = organMap.get(vo.getOrganName());
                        Validator.validateNotNull(organ, "学院名称填写有误");
                        Validator.validateEmpty(majorMap.get(vo.getMajor()), "该专业已存在或在表格中重复");
                        // The named parent must not have type 1; a row that names a type-1 organ
                        // as its college fails with this message.
                        Validator.validateNotEqual(organ.getType(), 1, "学院填错部门");

                        CoreModeOrgan major = majorMap.get(vo.getMajor());
                        Object zjh = countMap.get(organ.getName());
                        if (ObjectUtil.isEmpty(major)) {
                            // For the first new major of this college in the run, setNumber is
                            // given the college's number and id and supplies the starting number,
                            // which countMap then remembers.
                            if (zjh == null) {
                                String no = coreUserService.getCoreModeOrganService().setNumber(organ.getNo(), organ.getId());
                                countMap.put(organ.getName(), no);
                                zjh = no;
                            }
                            major = new CoreModeOrgan();
                            major.setLevel(2);
                            major.setCreateTime(DateUtil.date());
                            major.setNo(String.valueOf(zjh));
                            // Advances the stored number by one for the next major under the same
                            // college; if this major took "0101", countMap now holds "0102".
                            countMap.put(organ.getName(), stringAdd((String) countMap.get(organ.getName())));
                            // The sort value is the mapper's max over undeleted level-2 organs
                            // plus one, queried once per row.
                            major.setSort(coreUserService.getCoreModeOrganService().getBaseMapper().max(new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(DaoBase::getIsDeleted, 0)
                                    .eq(CoreModeOrgan::getLevel, 2)) + 1);
                        }
                        major.setUpdateTime(DateUtil.date());
                        major.setIsDeleted(0);
                        // Majors are always stored with type 2, whatever the sheet says.
                        major.setType(2);
                        major.setIsUsed(Convert.toInt(StrUtil.emptyToDefault(vo.getIsUsed(), "1")));
                        major.setName(vo.getMajor());
                        // The parent link uses the college's id, not its number.
                        major.setParent(organ.getId());

                        successList.add(major);
                        // Adding the major under its name makes any later repeat of it in the
                        // sheet fail the "already exists or repeated" check.
                        majorMap.put(major.getName(), major);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                // saveBathOrgan sorts successList by number, writes it, clears it and returns how
                // many organs it wrote.
                return saveBathOrgan(successList);
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportMajorVo.class, StrUtil.EMPTY, StrUtil.EMPTY, StrUtil.EMPTY);
            }
        });
        return pro.getId();
    }

    /**
     * 批量导入班级
     */
    public String importClass(String path) {
        // Reads the class sheet; each row names a class, its major and an optional isUsed flag.
        List<ImportClassVo> classExcel = ExcelUtils.importExcel(path, 1, 1, ImportClassVo.class);
        // distinct removes rows that are equal by ImportClassVo.equals, and it does so before
        // blank rows are filtered out.
        classExcel = classExcel.stream().distinct().collect(Collectors.toList());
        // A row with neither a class name nor a major counts as blank and is dropped; an isUsed
        // value alone does not keep the row.
        classExcel.removeIf(item -> StrUtil.isEmpty(item.getName()) && StrUtil.isEmpty(item.getMajor()));

        List<ImportClassVo> failList = new ArrayList<>(100);//班级导入失败
        List<CoreModeOrgan> successList = new ArrayList<>(100);//班级导入成功
        // Existing classes are used to catch duplicates, and existing majors are the parents a
        // class is allowed to hang under.
        Map<String, CoreModeOrgan> classMap = this.getOrganMap(3);
        Map<String, CoreModeOrgan> majorMap = this.getOrganMap(2);
        // Maps a major name to the number the next new class under that major will take, shared
        // across accept calls.
        Map<String, Object> countMap = new HashMap<>(100);
        CoreLogProcess pro = coreLogService.addProcess("导入班级", classExcel, new ProcessImportConsumer<ImportClassVo>() {
            @Override
            public int accept(List<ImportClassVo> classes) {
                for (ImportClassVo vo : classes) {
                    removeSymbol(vo);
                    try {
                        Validator.validateNotEmpty(vo.getMajor(), "未填写专业名称");
                        Validator.validateNotEmpty(vo.getName(), "未填写班级名名称");
                        CoreModeOrgan major = majorMap.get(vo.getMajor());
                        Validator.validateNotNull(major, "找不到专业");
                        // Fails a class that is already stored or was already accepted earlier in
                        // the sheet, since every accepted class is added to classMap below.
                        Validator.validateEmpty(classMap.get(vo.getName()), "该班级已存在或者在表格中重复");

                        CoreModeOrgan organ = classMap.get(vo.getName());
                        Object zjh = countMap.get(major.getName());//组件号
                        if (organ == null) {
                            // For the first new class under this major, setNumber is given the
                            // major's number and id and supplies the starting number.
                            if (zjh == null) {
                                String no = coreUserService.getCoreModeOrganService().setNumber(major.getNo(), major.getId());
                                countMap.put(major.getName(), no);
                                zjh = no;
                            }
                            organ = new CoreModeOrgan();
                            organ.setNo(String.valueOf(zjh));
                            // Moves this major's next number on by one; "010101" becomes "010102".
                            countMap.put(major.getName(), stringAdd((String) countMap.get(major.getName())));
                            organ.setSort(coreUserService.getCoreModeOrganService().getBaseMapper().max(new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(DaoBase::getIsDeleted, 0)
                                    .eq(CoreModeOrgan::getLevel, 3)) + 1);
                            organ.setLevel(3);
                            organ.setCreateTime(DateUtil.date());
                        }
                        organ.setUpdateTime(DateUtil.date());
                        organ.setIsDeleted(0);
                        // Classes are stored with type 2.
                        organ.setType(2);
                        organ.setName(vo.getName());
                        organ.setIsUsed(Convert.toInt(StrUtil.emptyToDefault(vo.getIsUsed(), "1")));
                        // The class hangs under the major's id.
                        organ.setParent(major.getId());

                        successList.add(organ);
                        // Registering the class under its name blocks the same name in every later
                        // row.
                        classMap.put(organ.getName(), organ);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                return saveBathOrgan(successList);
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportClassVo.class, StrUtil.EMPTY, StrUtil.EMPTY, StrUtil.EMPTY);
            }
        });
        return pro.getId();
    }

    /**
     * 批量导入学院/部门、专业、班级
     */
    public String importAll(String path) {
        // Reads rows that each carry a college, a major and a class name, building all three
        // levels of the tree in one import.
        List<ImportAllVo> allExcel = ExcelUtils.importExcel(path, 1, 1, ImportAllVo.class);
        // Unlike the other organ imports, an unreadable or empty sheet stops the call with
        // ApiException before any process is registered.
        if (allExcel == null || allExcel.isEmpty()) {
            throw new ApiException("无法读取表格数据");
        }
        // Rows with college, major and class all empty are blank and are dropped.
        allExcel.removeIf(item -> StrUtil.isEmpty(item.getOrganName()) && StrUtil.isEmpty(item.getMajorName()) && StrUtil.isEmpty(item.getClassName()));

        List<ImportAllVo> failList = new ArrayList<>(100);
        // These three maps are updated as organs are written, so they grow from one accept call to
        // the next.
        Map<String, CoreModeOrgan> collegeMap = this.getOrganMap(1);
        Map<String, CoreModeOrgan> majorMap = this.getOrganMap(2);
        Map<String, CoreModeOrgan> classMap = this.getOrganMap(3);
        // The colleges and majors that stood before the import: a row is refused only for these.
        Map<String, CoreModeOrgan> oldColleges = new HashMap<>(collegeMap), oldMajors = new HashMap<>(majorMap);
        // Each accept call builds colleges, then majors, then classes; the order matters because
        // each level needs the ids of the level above it.
        CoreLogProcess pro = coreLogService.addProcess("导入全部组织架构", allExcel, new ProcessImportConsumer<ImportAllVo>() {
            @Override
            public int accept(List<ImportAllVo> alls) {
                // Fresh lists are made in every call, so nothing carries over from one call's
                // batch write to the next.
                List<CoreModeOrgan> collegeList = new ArrayList<>(100);
                List<CoreModeOrgan> majorList = new ArrayList<>(100);
                List<CoreModeOrgan> clsList = new ArrayList<>(100);

                // Writes the colleges named in this call that are not yet known, and fills
                // collegeList with every college named in it, new or old.
                bathSaveCollege(alls, collegeMap, collegeList);
                // The number counters start empty in each call, so the numbers for every call are
                // re-seeded from setNumber.
                Map<String, Object> countMap = new HashMap<>(100);
                bathSaveMajor(alls, majorMap, majorList, countMap, collegeList);

                // bathSaveMajor adds null for a major already built earlier in the same call;
                // those entries are dropped here before the batch write.
                majorList = majorList.stream().filter(ObjectUtil::isNotEmpty).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(majorList)) {
                    // Both newly built majors and the already-known ones taken from majorMap are
                    // passed to batchOrgan.
                    coreUserService.getCoreModeOrganService().getBaseMapper().batchOrgan(majorList);
                    majorList.forEach(major -> majorMap.put(major.getName(), major));
                }

                // Only majors named in this call are keyed here, and saveBathClass skips any class
                // whose major is not among them.
                Map<String, CoreModeOrgan> majorMps = CollUtil.fieldValueMap(majorList, "name");
                // Refusal depends on oldColleges and oldMajors, not on the growing maps; the class
                // counter starts empty, and the count of classes written is returned.
                return saveBathClass(alls, failList, oldColleges, classMap, majorMps, oldMajors, new HashMap<>(100), clsList);
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportAllVo.class, StrUtil.EMPTY, StrUtil.EMPTY, StrUtil.EMPTY);
            }
        });
        return pro.getId();
    }

    /**
     * 同步学生数据
     */
    public String importUser(String path) {
        // Reads student rows: number, name, type, phone, sex, status, campus, college, major,
        // class and grade.
        List<ImportUserVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportUserVo.class);
        // Rows with number, name and campus all empty are blank and are dropped.
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getCampus()));
        List<ImportUserVo> failList = new ArrayList<>(1000);
        // Reused by every accept call and cleared at the start of each; batchStudentInfo fills it
        // and it is then written in one batch.
        List<CoreUserStudent> studentList = new ArrayList<>(100000);
        //存一份学生数据的映射
        Map<Object, CoreUserStudent> userNoMap = CollUtil.fieldValueMap(studentList, "userNo");

        // User types and campuses are both keyed by name, so the text in the sheet is matched
        // against them directly.
        Map<String, CoreUserType> typeMap = CollUtil.fieldValueMap(coreUserService.getCoreUserTypeService().list(new LambdaQueryWrapper<CoreUserType>().eq(DaoBase::getIsDeleted, 0)), "name");
        Map<String, CoreModeOrganSchool> schoolMap = CollUtil.fieldValueMap(coreUserService.getCoreOrganSchoolService().list(new LambdaQueryWrapper<CoreModeOrganSchool>().eq(DaoBase::getIsDeleted, 0)), "name");
        Map<String, CoreModeOrgan> departmentMap = getOrganMap(1);
        Map<String, CoreModeOrgan> majorMap = getOrganMap(2);
        Map<String, CoreModeOrgan> classMap = getOrganMap(3);

        // Loads every undeleted user once. They are looked up by number to update an existing
        // user, and by phone to refuse a phone that is already in use.
        List<CoreUser> list = coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(DaoBase::getIsDeleted, 0));
        Map<String, CoreUser> userMap = CollUtil.fieldValueMap(list, "no");
        Map<String, CoreUser> userMapByPhone = CollUtil.fieldValueMap(list, "phone");
        // Student-status enum entries keyed by display name; batchStudent stores the id of the
        // matched entry as the user's enumType.
        Map<String, CoreConfigEnum> stuStatusMap = CollUtil.fieldValueMap(coreUserService.getCoreConfigEnumMapper().selectList(new LambdaQueryWrapper<CoreConfigEnum>()
                .eq(CoreConfigEnum::getIsDeleted, 0)
                .eq(CoreConfigEnum::getType, "stu_status")), "name");

        CoreLogProcess process = coreLogService.addProcess("导入学生", vos, new ProcessImportConsumer<ImportUserVo>() {
            @Override
            public int accept(List<ImportUserVo> list) {
                // The shared list still holds the students of the previous call; clearing it first
                // keeps them from being written twice.
                studentList.clear();
                List<CoreUser> userList = new ArrayList<>(100);
                // Keyed by the number as batchStudent stores it (upper-cased) so batchStudentInfo can
                // find the spreadsheet row for each user built in this batch.
                Map<Object, ImportUserVo> voMap = CollUtil.toMap(list, new HashMap<>(), e -> StrUtil.trimToEmpty(e.getNo()).toUpperCase());
                // Validates each row and creates or updates its CoreUser in userList; failing rows
                // go to failList.
                batchStudent(list, typeMap, userMap, stuStatusMap, failList, userList, userNoMap, userMapByPhone);
                if (CollUtil.isNotEmpty(userList)) {
                    // Users are written before their student records, because batchStudentInfo
                    // looks up each student record by the user's id.
                    coreUserService.getBaseMapper().batchSaveOrUpdate(userList);
                    // Rows whose campus, college, major or class name is unknown are added to
                    // failList, yet the student record for that row is still built and written.
                    failList.addAll(batchStudentInfo(userList, voMap, schoolMap, departmentMap, majorMap, studentList, classMap));
                    if (CollUtil.isNotEmpty(studentList)) {
                        coreUserService.getCoreUserStudentService().getBaseMapper().batchStudent(studentList);
                    }
                }
                // Counts the users written in this call, including those whose student record was
                // saved with some organ fields missing.
                return userList.size();
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportUserVo.class, "导入失败的名单", "", "");
            }
        });
        return process.getId();
    }

    /**
     * 同步教师数据
     */
    public String importTeacher(String path) {
        // verifyTeacher reads the sheet and drops rows whose name, number and type are all empty.
        List<ImportTeacherVo> vos = verifyTeacher(path);
        List<ImportTeacherVo> failList = new ArrayList<>(100);
        List<CoreUser> successList = new ArrayList<>(100);

        // User types keyed by name; a teacher row must name a type whose flag is 1.
        Map<Object, CoreUserType> typeMap = CollUtil.fieldValueMap(coreUserService.getCoreUserTypeService().list(new LambdaQueryWrapper<CoreUserType>().eq(DaoBase::getIsDeleted, 0)), "name");
        Map<String, CoreModeOrgan> organMap = getOrganMap(1);
        // Collects user-to-organ links from every row; it is emptied after each call and its
        // contents are saved on another thread.
        List<CoreUserOrgan> userOrganList = new ArrayList<>(500);
        // Loads every undeleted user once; a row whose work number or phone already belongs to one
        // of them fails.
        List<CoreUser> list = coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(DaoBase::getIsDeleted, 0));
        Map<Object, CoreUser> userNoMap = CollUtil.fieldValueMap(list, "no");
        Map<Object, CoreUser> userPhoneMap = CollUtil.fieldValueMap(list, "phone");

        CoreLogProcess process = coreLogService.addProcess("导入教师", vos, new ProcessImportConsumer<ImportTeacherVo>() {
            @Override
            public int accept(List<ImportTeacherVo> list) {
                for (ImportTeacherVo vo : list) {
                    removeSymbol(vo);
                    // Work numbers are upper-cased so they match the upper-cased numbers that
                    // users are stored with.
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
                        CoreUserType userType = typeMap.get(vo.getType());
                        Validator.validateNotNull(userType, "未填写身份类型");
                        // Only types with flag 1 are accepted here; importOther reads the same
                        // sheet layout but requires flag 3.
                        Validator.validateEqual(userType.getFlag(), 1, "填写的身份类型不正确");
                        CoreUser coreUser1 = userNoMap.get(vo.getNo());
                        Validator.validateTrue(ObjectUtil.isEmpty(coreUser1), "导入表格工号出现重复");

                        // The cache lookup always returns an object, and an empty id is taken to
                        // mean there is no cached user, in which case a new CoreUser is built.
                        RedisUser user = coreUserService.getRedisDataService().getUser(vo.getNo(), false);
                        if (ObjectUtil.isEmpty(user.getId())) {
                            coreUser = new CoreUser();
                            coreUser.setNo(vo.getNo());
                        } else {
                            // A cached user is copied into a fresh CoreUser so that the fields set
                            // below overwrite its values before it is saved.
                            coreUser = BeanUtil.copyProperties(user, CoreUser.class);
                        }
                        coreUser.setName(vo.getName());
                        // A blank sex cell defaults to "2".
                        coreUser.setSex(Convert.toInt(StrUtil.emptyToDefault(vo.getSex(), "2")));
                        coreUser.setTypeId(userType.getId());
                        coreUser.setPhone(vo.getPhone());
                        // createTime is set to the current time for cached users as well, not only
                        // for newly created ones.
                        coreUser.setCreateTime(DateUtil.date());
                        coreUser.setUpdateTime(DateUtil.date());
                        coreUser.setIsDeleted(0);
                        successList.add(coreUser);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                        // continue skips saveTeacherOrgan, so a row that failed validation gets no
                        // organ links.
                        continue;
                    }
                    // Links the user to each college listed in the row; an unknown name adds the
                    // row to failList again, while the user itself stays in successList.
                    saveTeacherOrgan(vo, organMap, failList, coreUser, userOrganList);
                }
                int i = successList.size();
                if (CollUtil.isNotEmpty(successList)) {
                    // Writes the users of this call in one batch save-or-update.
                    coreUserService.getBaseMapper().batchSaveOrUpdate(successList);
                }
                successList.clear();
                // A copy goes to the background task because the shared list is cleared right
                // after this and reused by the next call.
                List<CoreUserOrgan> organBatch = new ArrayList<>(userOrganList);
                userOrganList.clear();
                // ThreadUtil.execute runs the save on Hutool's shared pool. accept returns without
                // waiting for it, so the count does not cover the organ links.
                ThreadUtil.execute(() -> coreUserService.getCoreUserOrganService().saveBatch(organBatch));
                return i;
            }

            @Override
            public String getFailFile() {
                String list = ExcelUtils.exportList(failList, ImportTeacherVo.class, "导入失败的数据", "", "");
                // Building the fail file also reads all flag-1 users back and writes them to the
                // cache on a background thread.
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
        // Reads the same sheet layout as importTeacher; only the accepted type flag and the cache
        // refresh are different.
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
                        // Unlike importTeacher, the number check comes before the type lookup, so
                        // a known number fails with the repeat message even when the type is also
                        // wrong.
                        Validator.validateTrue(ObjectUtil.isEmpty(coreUser1), "导入表格工号出现重复");
                        CoreUserType userType = typeMap.get(vo.getType());
                        Validator.validateNotNull(userType, "未填写身份类型");
                        // Only types with flag 3 are accepted by this import.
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
                // Copied before clearing, because the background save runs after the shared list
                // has been reused.
                List<CoreUserOrgan> organBatch = new ArrayList<>(userOrganList);
                userOrganList.clear();
                ThreadUtil.execute(() -> coreUserService.getCoreUserOrganService().saveBatch(organBatch));
                return i;
            }

            @Override
            public String getFailFile() {
                String list = ExcelUtils.exportList(failList, ImportTeacherVo.class, "导入失败的数据", "", "");
                // Building the fail file refreshes the cache with the flag-3 users.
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
        // Reads instructor rows and drops those whose number, name and organ name are all empty.
        List<ImportInstructorVo> vos = verifyInstructor(path, jobId);
        // Every organ returned by list() with no conditions, keyed by name, so a row may name an
        // organ of any level.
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
                        // An empty cached number means the work number is unknown, which fails the
                        // row.
                        RedisUser user = coreUserService.getRedisDataService().getUser(vo.getNo(), false);
                        Validator.validateNotEmpty(user.getNo(), "工号填写有误");
                        CoreModeOrgan organ = organMap.get(vo.getOrganName());
                        Validator.validateNotNull(organ, "组织名称不正确或不存在");
                        if (ObjectUtil.isNotEmpty(jobId)) {
                            // For class_bgb, the person's cached class number must equal the named
                            // organ's number.
                            Validator.validateFalse(StrUtil.equals(jobId, "class_bgb") && !StrUtil.equals(user.getClassNo(), organ.getNo()), "学生不在该班级");
                        }
                        // class_bgb may bind only to a level-3 organ and depart_leader only to a
                        // level-1 organ; any other job may bind to any level.
                        Validator.validateFalse(StrUtil.equals("class_bgb", jobId) && organ.getLevel().intValue() != 3, "班干部只能绑定班级");
                        Validator.validateFalse(StrUtil.equals("depart_leader", jobId) && organ.getLevel().intValue() != 1, "学院/部门只能绑定学院/部门");

                        CoreJobUser jobUser = new CoreJobUser();
                        // ext1 carries the organ's number, which batchUser compares to find an
                        // existing identical link.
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
                int i = successList.size();
                // batchUser deletes any stored link that duplicates a new one and then writes the
                // whole batch.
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

    /**
     * Links students to a teacher who holds jobId, with one row per student-teacher pair.
     */
    public String importUserLeader(String path, String jobId) {
        List<ImportUserLeaderVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportUserLeaderVo.class);
        // Every undeleted user keyed by number, used to find the student named in each row.
        Map<Object, CoreUser> coreUserMap = CollUtil.fieldValueMap(coreUserService.list(Wrappers.<CoreUser>lambdaQuery()
                .eq(CoreUser::getIsDeleted, 0)), "no");
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getTeacherNo()) && StrUtil.isEmpty(e.getTeacher()));
        // Turns the sheet's counselor type label into the code stored on the link; any other label
        // gives null.
        Map<String, String> jobTypeMap = new HashMap<>();
        jobTypeMap.put("健行辅导员", "jx");
        jobTypeMap.put("责任辅导员", "duty");
        jobTypeMap.put("年级辅导员", "grade");
        List<ImportUserLeaderVo> failList = new ArrayList<>(1000);
        CoreLogProcess process = coreLogService.addProcess("导入班级学生", vos, new ProcessImportConsumer<ImportUserLeaderVo>() {
            @Override
            public int accept(List<ImportUserLeaderVo> list) {
                List<CoreUserLeader> tmpLeaderList = new ArrayList<>();
                for (ImportUserLeaderVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(StrUtil.isEmpty(vo.getTeacherNo()) && StrUtil.isEmpty(vo.getNo()), "填写信息不正确");
                        Validator.validateNotEmpty(vo.getNo(), "学号未填写");
                        Validator.validateNotEmpty(vo.getTeacherNo(), "工号未填写");
                        String jobType = jobTypeMap.get(vo.getType());
                        // Only for class_fdy must the label be one of the three known ones; for
                        // other jobs the type may stay null.
                        if (Objects.equals(jobId, "class_fdy")) {
                            Validator.validateNotEmpty(jobType, "辅导员类型不正确");
                        }
                        RedisUser teacher = coreUserService.getRedisDataService().getUser(vo.getTeacherNo(), false);
                        Validator.validateNotEmpty(teacher.getId(), "工号填写有误");
                        // The teacher must already hold jobId, found as a single undeleted job
                        // link.
                        CoreJobUser jobUser = coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectOne(
                                Wrappers.<CoreJobUser>lambdaQuery()
                                        .eq(CoreJobUser::getUserId, teacher.getId())
                                        .eq(CoreJobUser::getIsDeleted, 0)
                                        .eq(CoreJobUser::getJobId, jobId)
                                        .last("limit 1")
                        );
                        Validator.validateNotNull(jobUser, StrUtil.format("该工号对应的人员不是{}", StrUtil.equals(jobId, "class_fdy") ? "辅导员" : "班主任"));
                        // The student is matched by the number exactly as written, after
                        // removeSymbol, without upper-casing.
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
                // Returns the number of links importFdyStudent writes after it removes the
                // matching old ones.
                return importFdyStudent(tmpLeaderList);
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportUserLeaderVo.class, "导入失败的数据", "", null);
            }
        });
        return process.getId();
    }

    /**
     * Binds each listed person to jobId for a college, replacing that person's earlier links for
     * the same job.
     */
    public String importFdy(String path, String jobId) {
        List<ImportFdyVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportFdyVo.class);
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getCollege()));
        List<ImportFdyVo> failList = new ArrayList<>(200);
        List<CoreJobUser> successList = new ArrayList<>(100);
        // Only level-1 organs can be named as the managed organ.
        Map<String, CoreModeOrgan> organMap = getOrganMap(1);//学院
        // The process title reads 辅导员 for class_fdy and 班主任 for any other job.
        CoreLogProcess process = coreLogService.addProcess("导入" + (StrUtil.equals(jobId, "class_fdy") ? "辅导员" : "班主任"), vos, new ProcessImportConsumer<ImportFdyVo>() {
            @Override
            public int accept(List<ImportFdyVo> list) {
                for (ImportFdyVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // A row with both number and college blank fails with one message; each
                        // missing field also has its own message below.
                        Validator.validateFalse(StrUtil.isEmpty(vo.getNo()) && StrUtil.isEmpty(vo.getCollege()), "信息填写不正确");
                        Validator.validateNotEmpty(vo.getNo(), "学工号未填写");
                        Validator.validateNotEmpty(vo.getCollege(), "管理组织未填写");
                        RedisUser coreUser = coreUserService.getRedisDataService().getUser(vo.getNo(), false);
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
                int i = 0;
                if (CollUtil.isNotEmpty(successList)) {
                    // Collects the person ids of this call; CollUtil.map's ignoreNull argument
                    // drops any null.
                    List<String> userIds = CollUtil.map(successList, CoreJobUser::getUserId, true);
                    if (CollUtil.isNotEmpty(userIds)) {
                        // Every link of these users for jobId is marked deleted before the insert,
                        // so the sheet replaces their links; a user who appears again in a later
                        // call also loses the links written for them by earlier calls.
                        coreUserService.getCoreOrganLeaderService().getJobUserMapper().update(new CoreJobUser(), Wrappers.<CoreJobUser>lambdaUpdate()
                                .eq(CoreJobUser::getJobId, jobId)
                                .set(CoreJobUser::getIsDeleted, 1)
                                .in(CoreJobUser::getUserId, userIds));
                    }
                    // The return value of batchJobUser is the count reported for this call.
                    i = coreUserService.getBaseMapper().batchJobUser(successList);
                }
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

    /**
     * Grants the jobs named in the sheet to users; each row holds a work number, a name, a job
     * name and an optional organ.
     */
    public String importJobUser(String path) {
        List<ImportJobUserVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportJobUserVo.class);
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getJobId()));
        List<ImportJobUserVo> failList = new ArrayList<>(200);
        List<CoreJobUser> successList = new ArrayList<>(100);
        Map<String, CoreModeOrgan> organMap = getOrganMap(1);//学院
        // Jobs keyed by name, so the sheet's job column holds a job name rather than a job id.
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
                        // The cached name must equal the name in the sheet exactly.
                        Validator.validateEqual(coreUser.getName(), vo.getName(), "工号跟姓名不匹配");
                        CoreJob job = jobMap.get(vo.getJobId());
                        Validator.validateNotNull(job, "职位不存在");
                        // An existing undeleted link between this user and this job means the row
                        // is a repeat.
                        CoreJobUser jobUser = coreUserService.getCoreJobUserMapper().selectOne(Wrappers.<CoreJobUser>lambdaQuery()
                                .eq(CoreJobUser::getIsDeleted, 0)
                                .eq(CoreJobUser::getJobId, job.getId()).eq(CoreJobUser::getUserId, coreUser.getId()));
                        if (jobUser == null) {
                            jobUser = new CoreJobUser();
                            jobUser.setUserId(coreUser.getId());
                            jobUser.setIsDeleted(0);
                            jobUser.setJobId(job.getId());
                            // The organ is optional; when given, it must be a known level-1 organ,
                            // and its number goes into ext1.
                            if (StrUtil.isNotEmpty(vo.getOrganName())) {
                                CoreModeOrgan organ = organMap.get(vo.getOrganName());
                                Validator.validateNotNull(organ, "管理组织不存在");
                                jobUser.setExt1(organ.getNo());
                            }
                            successList.add(jobUser);
                        } else {
                            // validateTrue(false) always throws, which sends the repeated row to
                            // failList with its message.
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
     * Spring rolls back on any Exception, not only on unchecked ones, for the work done within
     * this call.
     */
    @Transactional(rollbackFor = Exception.class)
    public String importUserChange(String path) {
        // Reads the current request's token. Its extra field holds the operator's work number, and
        // its getId gives the operator's id, which is used to find the operator's own counselor
        // link.
        TokenBean bean = TsTokenConfig.get();
        String teacherNo = bean.getExtra();
        // The operator's cached record supplies the initiator name stored on each change.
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
                    // newTeacher starts as an empty user so that importChangeClass always receives
                    // an object, even when the teacher is not being changed.
                    RedisUser newTeacher = new RedisUser();
                    removeSymbol(vo);
                    try {
                        // A row must ask to change either the teacher or the class.
                        Validator.validateFalse(isBooleanAnd(StrUtil.isEmpty(vo.getTeacherNo()), StrUtil.isEmpty(vo.getClassName())), "未填写信息，无需变更");
                        Validator.validateNotEmpty(vo.getUserNo(), "学工号未填写");
                        Validator.validateNotEmpty(vo.getUserName(), "用户名称未填写");

                        // Teacher number and teacher name must be given together; one without the
                        // other fails the row.
                        Validator.validateFalse(isBooleanAnd(StrUtil.isNotEmpty(vo.getTeacherNo()), StrUtil.isEmpty(vo.getTeacherName())), "未填写辅导员名称");
                        Validator.validateFalse(isBooleanAnd(StrUtil.isNotEmpty(vo.getTeacherName()), StrUtil.isEmpty(vo.getTeacherNo())), "未填写辅导员工号");
                        //编辑了老师工号
                        boolean isChangeTeacher = isBooleanAnd(StrUtil.isNotEmpty(vo.getTeacherName()), StrUtil.isNotEmpty(vo.getTeacherNo()));
                        if (isChangeTeacher) {
                            // The new teacher must be known, and their cached name must equal the
                            // name given in the sheet.
                            newTeacher = coreUserService.getRedisDataService().getUser(vo.getTeacherNo(), false);
                            Validator.validateNotEmpty(newTeacher.getNo(), "辅导员工号填写有误");
                            Validator.validateEqual(newTeacher.getName(), vo.getTeacherName(), "辅导员名称填写有误");
                        }
                        RedisUser user = coreUserService.getRedisDataService().getUser(vo.getUserNo(), true);
                        //获取学生的辅导员信息
                        List<NameVo> nameVoList = coreUserService.getCoreUserLeaderService().getBaseMapper().getCounselor(user.getId());
                        String teacherNo1 = "";
                        String teacherName = "";
                        if (CollUtil.isNotEmpty(nameVoList)) {
                            Map<Object, NameVo> counselor = CollUtil.fieldValueMap(nameVoList, "id");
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
                        // Only a student whose enumType is "1" can be changed.
                        Validator.validateEqual(user.getEnumType(), "1", "学生不是在读状态");
                        // Both the number and the name in the sheet must equal the cached ones.
                        Validator.validateFalse(isBooleanOr(!StrUtil.equals(user.getNo(),vo.getUserNo()),!StrUtil.equals(user.getName(),
                                vo.getUserName())), "信息有误");
                        // The copy receives the new organ and teacher values for the cache, while
                        // user keeps the values from before the change.
                        RedisUser redisUser = BeanUtil.copyProperties(user, RedisUser.class);
                        Validator.validateNotEmpty(user.getNo(), "学号不存在");
                        CoreUserChange change = new CoreUserChange();
                        // Fills the change with the new organ and teacher values; a class name
                        // that changeOrgan cannot resolve fails the row at this point.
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
                        // The status enum is read by the user's enumType id, and
                        // updateStudentOrgan copies its name into both the old and the new status.
                        CoreConfigEnum coreConfigEnum = coreUserService.getCoreUserChangeService().getCoreConfigEnumMapper().selectById(user.getEnumType());
                        updateStudentOrgan(coreConfigEnum, change, user, nameVoList, teacherNo1, teacherName, isChangeTeacher);
                        successList.add(change);
                        // The updated copy is saved to the cache after the batch; the list is
                        // shared by every accept call.
                        redisUsers.add(redisUser);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }

                });
                // Saves the changes and then sends a notice and a message to each student
                // involved.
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

    /**
     * Both arguments are evaluated before the call, so unlike a plain && there is no
     * short-circuit.
     */
    public boolean isBooleanAnd(boolean val1, boolean val2) {
        return val1 && val2;
    }

    /**
     * As with isBooleanAnd, both sides are evaluated before the call, so the second is computed
     * even when the first is already true.
     */
    public boolean isBooleanOr(boolean val1, boolean val2) {
        return val1 || val2;
    }

    public String importAvatar(String path, Integer type) {
        // The check is made on the file's detected type, not only on the extension in the path.
        if (!Objects.equals(FileTypeUtil.getTypeByPath(path), "zip")) {
            throw new ApiException("不是zip格式的文件");
        }
        // The folder is named after the current minute (yyyyMMddHHmm), so two uploads within the
        // same minute unpack into one folder.
        FileUploadPath folder = FileUploadPath.folder(DateUtil.format(DateUtil.date(), "yyyyMMddHHmm"));
        try {
            // The first attempt unpacks with ZipUtil's default charset.
            ZipUtil.unzip(path, folder.getAbsolutePath());
        } catch (Exception e) {
            // archives with non-UTF-8 entry names are retried as GBK
            ZipUtil.unzip(path, folder.getAbsolutePath(), CharsetUtil.CHARSET_GBK);
        }
        List<String> fileList = FileUtil.listFileNames(folder.getAbsolutePath());
        // Keeps the file names without their extension, so "2021001.jpg" becomes "2021001"; these
        // names are the keys used to query users.
        List<String> fileNameList = CollUtil.map(fileList, FileUtil::mainName, true);
        // A zip that yields no file names stops the call with ApiException.
        if (CollUtil.isEmpty(fileNameList)) {
            throw new ApiException("无法获取数据");
        }
        // The folder is passed on so the process can move files out of it and delete it
        // afterwards.
        return importAvatar(type, fileNameList, fileList, folder);

    }



    /**
     * Creates a new info record for each known student number. Rows are not passed through
     * removeSymbol, and no check is made for an existing record.
     */
    public String importUserInfo(String path) {
        List<ImportInfoVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportInfoVo.class);
        // Rows without a number are dropped.
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()));
        List<ImportInfoVo> failList = new ArrayList<>();
        Map<String, CoreUser> userMap = CollUtil.fieldValueMap(coreUserService.list(new LambdaQueryWrapper<CoreUser>().eq(DaoBase::getIsDeleted, 0)), "no");
        return coreLogService.addProcess("导入学籍信息", vos, new ProcessImportConsumer<ImportInfoVo>() {
            @Override
            public int accept(List<ImportInfoVo> list) {
                List<CoreUserInfo> infoList = new ArrayList<>();
                for (ImportInfoVo vo : list) {
                    CoreUser user;
                    try {
                        // The number is upper-cased to match the numbers users are stored with.
                        user = userMap.get(vo.getNo().toUpperCase());
                        Validator.validateNotNull(user, "学号无法匹配");
                    } catch (ValidateException e) {
                        vo.setFailList(e.getMessage());
                        failList.add(vo);
                        continue;
                    }
                    CoreUserInfo coreUserInfo = new CoreUserInfo();
                    coreUserInfo.setUserId(user.getId());
                    // Each record gets a fresh snowflake id, so importing the same sheet twice
                    // stores two records for every student.
                    coreUserInfo.setId(IdUtil.getSnowflakeNextIdStr());
                    coreUserInfo.setCreateTime(DateUtil.date());
                    coreUserInfo.setUpdateTime(DateUtil.date());
                    coreUserInfo.setIsDeleted(0);
                    coreUserInfo.setIdCard(vo.getIdCard());
                    // A blank certificate type defaults to "1", and a blank isEffective defaults
                    // to 1.
                    coreUserInfo.setCertificateType(StrUtil.emptyToDefault(vo.getCertificateType(), "1"));
                    coreUserInfo.setCsrq(vo.getCsrq());
                    coreUserInfo.setNationality(vo.getNationality());
                    coreUserInfo.setZzmm(vo.getZzmm());
                    coreUserInfo.setRdsj(vo.getRdsj());
                    coreUserInfo.setRdzzsj(vo.getRdzzsj());
                    coreUserInfo.setIsEffective(Convert.toInt(StrUtil.emptyToDefault(vo.getIsEffective(), "1")));
                    coreUserInfo.setReligion(vo.getReligion());
                    coreUserInfo.setJg(vo.getJg());
                    infoList.add(coreUserInfo);
                }
                // size counts the records built in this call; the batch write is skipped when
                // nothing passed.
                int size = infoList.size();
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
        // Reads the change sheet; a missing or empty result stops the import with ApiException
        // before any process is created.
        List<ImportUserChangeVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportUserChangeVo.class);
        if (vos == null || vos.isEmpty()) {
            throw new ApiException("无法获取数据");
        }
        return vos;
    }

    public void importChangeClass(ImportUserChangeVo vo, CoreUserChange change, RedisUser redisUser, RedisUser user, RedisUser newTeacher, TokenBean bean, boolean isChangeTeacher) {
        // A class name was given, so it is resolved to its class, major and college.
        if (ObjectUtil.isNotEmpty(vo.getClassName())) {
            ChangeOrganVo changeOrgan = coreUserService.getCoreUserChangeService().changeOrgan(vo.getClassName());
            // A null result fails the row with the message "v".
            Validator.validateNotNull(changeOrgan, "v");
            // Copies the resolved new college, major and class fields into change by property
            // name.
            BeanUtil.copyProperties(changeOrgan, change);
            if (ObjectUtil.isNotEmpty(changeOrgan)) {
                redisUser.setDepartmentNo(changeOrgan.getNewCollegeNo());
                redisUser.setDepartmentName(changeOrgan.getNewCollegeName());
                redisUser.setMajorName(changeOrgan.getNewMajorName());
                redisUser.setMajorNo(changeOrgan.getNewMajorNo());
                redisUser.setClassName(changeOrgan.getNewClassName());
                redisUser.setClassNo(changeOrgan.getNewClassNo());
            }

        } else {
            // No class name was given, so the student's current organs become the new ones and the
            // change records no move.
            change.setNewClassName(user.getClassName());
            change.setNewClassNo(user.getClassNo());
            change.setNewMajorName(user.getMajorName());
            change.setNewMajorNo(user.getMajorNo());
            change.setNewCollegeName(user.getDepartmentName());
            change.setNewCollegeNo(user.getDepartmentNo());
        }
        if (isChangeTeacher) {
            // The requested teacher is recorded on the change even when it is the operator.
            change.setTeacherNo(vo.getTeacherNo());
            change.setTeacherName(vo.getTeacherName());
            // Only when the new teacher is someone other than the operator is the cache updated
            // and the link moved, through changeTeacher(operator id, student id, new teacher id).
            if (!StrUtil.equals(vo.getTeacherNo(), bean.getExtra())) {
                redisUser.setTeacherNo(newTeacher.getNo());
                redisUser.setTeacherName(newTeacher.getName());
                coreUserService.getCoreUserLeaderService().changeTeacher(bean.getId(), user.getId(), newTeacher.getId());
            }
        }
    }


    public void updateStudentOrgan(CoreConfigEnum coreConfigEnum, CoreUserChange change, RedisUser user, List<NameVo> nameVoList, String teacherNo, String teacherName, boolean isChangeTeacher) {
        if (ObjectUtil.isNotEmpty(coreConfigEnum)) {
            // This import does not change the status, so old and new status both take the same
            // enum name.
            change.setEnumType(coreConfigEnum.getName());
            change.setOldEnumType(coreConfigEnum.getName());
        }
        // Runs only when the new class number differs from the current one; a row that changes
        // only the teacher leaves the organs alone.
        if (!StrUtil.equals(change.getNewClassNo(), user.getClassNo())) {
            coreUserService.getCoreUserChangeService().updateStudentOrgan(user, change.getNewCollegeNo(), change.getNewCollegeName(), change.getNewMajorNo(), change.getNewMajorName(), change.getNewClassNo(), change.getNewClassName());
        }
        if (CollUtil.isNotEmpty(nameVoList)) {
            // teacherNo and teacherName are the operator's own values found earlier, or "" when
            // the operator is not among the student's counselors.
            change.setOldTeacherNo(teacherNo);
            change.setOldTeacherName(teacherName);
            // Without a teacher change, the new teacher equals the old one, so the notice has no
            // teacher line.
            if (!isChangeTeacher) {
                change.setTeacherName(teacherName);
                change.setTeacherNo(teacherNo);
            }
        } else {
            // A student with no counselors gets an empty old teacher, while the new teacher stays
            // as importChangeClass set it.
            change.setOldTeacherNo("");
            change.setOldTeacherName("");
        }
    }

    public int batchUserChange(List<CoreUserChange> successList) {
        // Writes the changes in one batch and then notifies each student; it returns the mapper's
        // count, or 0 for an empty list.
        int i = 0;
        if (CollUtil.isNotEmpty(successList)) {
            i = coreUserService.getCoreUserChangeService().getBaseMapper().batchUserChange(successList);
            successList.forEach(e -> {
                // The organ lines appear only when the old and new class names differ, and the
                // teacher line only when the teacher names differ; keeping the class and moving
                // from teacher A to B gives "操作人：X\n辅导员：A -> B".
                String content = StrUtil.format("操作人：" + e.getInitiator() + "\n" +
                        ((!StrUtil.equals(e.getOldClassName(), e.getNewClassName())) ? "学院：" + e.getOldCollegeName() + " -> " + e.getNewCollegeName() +
                                "\n专业：" + e.getOldMajorName() + " -> " + e.getNewMajorName() +
                                "\n班级：" + e.getOldClassName() + " -> " + e.getNewClassName() + "\n" : "") +
                        ((!StrUtil.equals(e.getOldTeacherName(), e.getTeacherName()) ? "辅导员：" + e.getOldTeacherName() + " -> " + e.getTeacherName() : ""))
                );
                // Stores a notice titled 学生信息变更 for the student's number, carrying the id of the
                // change.
                coreUserService.getCoreUserChangeService().getCoreNoticeService()
                        .saveNotice(1, "学生信息变更", e.getUserNo(), content, e.getId());
                JSONObject obj = JSONUtil.createObj();
                obj.putOpt("content", content);
                // The link is the configured host followed by the context path, with the
                // configured service passed as the service query parameter.
                obj.putOpt("link", StrUtil.format("{}?service={}", coreUserService.getGlobalConfig().getHost() + coreUserService.getGlobalConfig().getContextPath(), coreUserService.getGlobalConfig().getService()));
                obj.putOpt("title", "学生信息变更");
                // The message is pushed to the student's "message" channel.
                coreMessageService.send(new UserChannel(e.getUserNo(), "message"), obj);
            });
        }
        return i;
    }
    public void batchStudent(List<ImportUserVo> list, Map<String, CoreUserType> typeMap, Map<String, CoreUser> userMap, Map<String, CoreConfigEnum> stuStatusMap, List<ImportUserVo> failList, List<CoreUser> userList, Map<Object, CoreUserStudent> userNoMap, Map<String, CoreUser> userPhoneMap) {
        // Validates each student row and builds the CoreUser of every valid one into userList;
        // failing rows go to failList.
        for (ImportUserVo item : list) {
            removeSymbol(item);
            // Checks and writes use the copy made by TrimUtil.obj, and the name is taken back from
            // the original row.
            ImportUserVo vo = TrimUtil.obj(item, ImportUserVo.class);
            // Upper-casing makes the number match the userMap keys and the voMap keys built in
            // importUser.
            vo.setNo(StrUtil.emptyToDefault(vo.getNo(), "").toUpperCase());
            vo.setName(item.getName());
            try {
                CoreUserStudent student = userNoMap.get(item.getNo());
                Validator.validateTrue(ObjectUtil.isEmpty(student), "导入表格工号出现重复");
                Validator.validateFalse(StrUtil.isEmpty(vo.getName()) && StrUtil.isEmpty(vo.getNo()), "信息填写不完整");
                Validator.validateNotEmpty(vo.getNo(), "未填写学号");
                Validator.validateNotEmpty(vo.getName(), "未填写姓名");
                Validator.validateNotEmpty(vo.getType(), "未填写身份类型");
                CoreUserType userType = typeMap.get(vo.getType());
                // The type must be one of the known user types, matched by name.
                Validator.validateNotNull(userType, "身份类型填写不正确");
                // The phone check reads the original row; a phone held by any loaded user fails
                // the row.
                if (StrUtil.isNotEmpty(item.getPhone())) {
                    CoreUser coreUser = userPhoneMap.get(item.getPhone());
                    Validator.validateEmpty(coreUser, "手机号已存在");
                }
                // An existing user with this number is updated in place; otherwise a new user is
                // created with createTime and isDeleted set.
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
                // A blank sex cell defaults to "2".
                user.setSex(Convert.toInt(StrUtil.emptyToDefault(vo.getSex(), "2")));
                // The id of the status enum is stored; a blank or unknown status gives "1".
                user.setEnumType(configEnum == null ? "1" : configEnum.getId());
                userList.add(user);
            } catch (ValidateException e) {
                vo.setFail(e.getMessage());
                failList.add(vo);
            }
        }
    }









    public List<ImportUserVo> batchStudentInfo(List<CoreUser> userList, Map<Object, ImportUserVo> voMap, Map<String, CoreModeOrganSchool> schoolMap, Map<String, CoreModeOrgan> departmentMap, Map<String, CoreModeOrgan> majorMap, List<CoreUserStudent> studentList, Map<String, CoreModeOrgan> classMap) {
        // Builds or updates a student record for each saved user and collects the rows whose organ
        // names are unknown.
        List<ImportUserVo> failList = new ArrayList<>(100);
        userList.forEach(coreUser -> {
            // Finds the sheet row by the user's upper-cased number; a user with no matching row is
            // skipped.
            ImportUserVo vo = voMap.get(coreUser.getNo());
            vo = TrimUtil.obj(vo, ImportUserVo.class);
            if (vo == null) {
                return;
            }
            // One query per user: the newest undeleted, unfrozen record is reused, and a new one
            // is made when none exists.
            CoreUserStudent student = coreUserService.getCoreUserStudentService().getOne(new LambdaQueryWrapper<CoreUserStudent>().eq(DaoBase::getIsDeleted, 0).eq(CoreUserStudent::getUserId, coreUser.getId()).eq(CoreUserStudent::getIsFreeze, 0).orderByDesc(DaoBase::getCreateTime).last("limit 1"));
            if (student == null) {
                student = new CoreUserStudent();
                student.setUserId(coreUser.getId());
                student.setCreateTime(DateUtil.date());
                student.setIsDeleted(0);
            }
            student.setUserNo(coreUser.getNo());
            student.setUpdateTime(DateUtil.date());
            student.setGrade(vo.getGrade());
            // Every record written here is unfrozen.
            student.setIsFreeze(0);
            CoreModeOrganSchool campus = schoolMap.get(vo.getCampus());
            if (campus != null) {
                student.setCampusName(campus.getName());
                student.setCampusNo(campus.getNo());
            } else if (StrUtil.isNotEmpty(vo.getCampus())) {
                vo.setFail("校区不存在");
                failList.add(vo);
            }
            // Unknown college, major and class names are each reported separately, so one row can
            // be added to failList up to four times.
            changeClass(vo, student, departmentMap, majorMap, classMap, failList);
            studentList.add(student);
        });
        return failList;
    }





    public void changeClass(ImportUserVo vo, CoreUserStudent student,
                            Map<String, CoreModeOrgan> departmentMap, Map<String, CoreModeOrgan> majorMap,
                            Map<String, CoreModeOrgan> classMap, List<ImportUserVo> failList) {
        // Each of college, major and class is looked up on its own; a blank or unknown name leaves
        // that part of the record unchanged.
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
        // Full-width commas are turned into ASCII ones, so "A，B" and "A,B" both split into A and
        // B.
        vo.setCollege(vo.getCollege().replaceAll("，",","));
        List<String> split = StrUtil.split(vo.getCollege(), ",");
        List<String> organList = new ArrayList<>();
        for (String s : split) {
            CoreModeOrgan one = organMap.get(s);
            if (one != null) {
                organList.add(one.getNo());
            } else {
                // An unknown name adds the row to failList with college set to that name; the
                // other names in the list are still linked.
                vo.setFail("组织不存在");
                vo.setCollege(s);
                failList.add(vo);
                continue;
            }
        }
        // Every link of this user number is marked deleted at once on this thread, before the new
        // links queued below are saved in the background.
        coreUserService.getCoreUserOrganService().update(new LambdaUpdateWrapper<CoreUserOrgan>().eq(CoreUserOrgan::getUserNo, coreUser.getNo()).set(DaoBase::getIsDeleted, 1));
        for (String organNo : organList) {
            // Only the organ number and user number are set; the remaining fields are left to
            // saveBatch and the entity's defaults.
            CoreUserOrgan coreUserOrgan = new CoreUserOrgan();
            coreUserOrgan.setOrganNo(organNo);
            coreUserOrgan.setUserNo(coreUser.getNo());
            userOrganList.add(coreUserOrgan);
        }
    }

    public List<ImportTeacherVo> verifyTeacher(String path) {
        // Reads teacher rows and drops those whose name, number and type are all empty;
        // importTeacher and importOther both start here.
        List<ImportTeacherVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportTeacherVo.class);
        vos.removeIf(e -> StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getType()));
        return vos;
    }

    public List<ImportInstructorVo> verifyInstructor(String path, String jobId) {
        // Reads instructor rows and drops those whose number, name and organ name are all empty.
        List<ImportInstructorVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportInstructorVo.class);
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getOrganName()));
        LambdaQueryWrapper<CoreModeOrgan> wrapper = new LambdaQueryWrapper<CoreModeOrgan>().eq(DaoBase::getIsDeleted, 0);
        if (StrUtil.equals(jobId, "class_bgb")) {
            wrapper.eq(CoreModeOrgan::getLevel, 3);
        } else if (StrUtil.equals(jobId, "depart_leader")) {
            wrapper.eq(CoreModeOrgan::getLevel, 1);
        }
        return vos;
    }

    public void batchUser(List<CoreJobUser> successList, String jobId) {


        // 1.从数据库中将对应岗位的关联全部查出来 以userId为key
        Map<Object, CoreJobUser> valueMap = CollUtil.fieldValueMap(this.coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectList(
                new LambdaQueryWrapper<CoreJobUser>()
                        .eq(CoreJobUser::getIsDeleted, 0)
                        .eq(CoreJobUser::getJobId, jobId)), "userId");
        // 2.用户已有相同岗位时先删除原记录 再批量保存用户岗位
        if (CollUtil.isNotEmpty(successList)) {

            successList.forEach(e -> {
                CoreJobUser coreJobUser = valueMap.get(e.getUserId());
                // 用户已存在相同岗位
                if (ObjectUtil.isNotEmpty(coreJobUser) && StrUtil.equals(coreJobUser.getExt1(), e.getExt1())) {
                    this.coreUserService.getCoreOrganLeaderService().getJobUserMapper().delete(
                            new LambdaQueryWrapper<CoreJobUser>()
                                    .eq(CoreJobUser::getUserId, e.getUserId())
                                    .eq(CoreJobUser::getJobId, e.getJobId())
                                    .eq(CoreJobUser::getExt1, e.getExt1()));
                }
            });
            // Every link in the batch is inserted, whether new or replacing a deleted one.
            this.coreUserService.getBaseMapper().batchJobUser(successList);
        }

    }

    /**
     * 特殊批量导入操作 头像 学生面不统一上传 存在导入失败
     *
     * @param type     1:头像 其他:入学照片
     * @param fileList 导入的文件列表
     */
    public String importAvatar(Integer type, List<String> fileNameList, List<String> fileList, FileUploadPath folder) {

        // Shared by all accept calls; it gets one entry for each file that matched no user.
        List<ExportUserVo> failList = new ArrayList<>(1000);

        // Finds users whose number, id card or phone equals a file name as written, using three
        // queries that each take the whole name list.
        List<CoreUser> onList = this.coreUserService.list(new LambdaQueryWrapper<CoreUser>()
                .in(CoreUser::getNo, fileNameList)
                .eq(CoreUser::getIsDeleted, 0));


        List<CoreUser> idCardList = this.coreUserService.list(new LambdaQueryWrapper<CoreUser>()
                .in(CoreUser::getIdCard, fileNameList)
                .eq(CoreUser::getIsDeleted, 0));

        List<CoreUser> phoneList = this.coreUserService.list(new LambdaQueryWrapper<CoreUser>()
                .in(CoreUser::getPhone, fileNameList)
                .eq(CoreUser::getIsDeleted, 0));

        // Type 1 is the avatar; any other value is titled as the enrolment photo.
        String title = type == 1 ? "头像" : "入学照片";

        // The process works over the file names with their extension, one row per file.
        CoreLogProcess process = coreLogService.addProcess("批量更换" + title, fileList,
                new ProcessImportConsumer<String>() {

                    @Override
                    public int accept(List<String> list) {

                        // 导入失败的数量
                        int failure = 0;
                        //批量保存用户的集合
                        List<CoreUserEnrolInformation> informationList = new ArrayList<>(100);
                        List<CoreUser> userList = new ArrayList<>(100);
                        for (String file : list) {
                            ExportUserVo vo = new ExportUserVo();
                            // 相关用户的集合 可能存在一个文件匹配出多个用户
                            List<CoreUser> collect;
                            try {
                                vo.setFileName(file);
                                String fileName = FileUtil.mainName(file);
                                Validator.validateNotEmpty(fileName, "无法获取文件名");
                                // Upper-cased so it can be compared with the upper-cased stored
                                // values below.
                                fileName = fileName.toUpperCase();
                                // 依次按身份证、手机号、学号匹配文件名
                                String finalNo = fileName;
                                // Matching tries the id card first, then the phone, then the
                                // number, and stops at the first that finds anyone. "2021001.png"
                                // matching no id card and no phone is matched by the number
                                // 2021001.
                                collect = idCardList.stream().filter(coreUser ->
                                        StrUtil.equals(coreUser.getIdCard().toUpperCase(), finalNo)).collect(Collectors.toList());
                                if (CollUtil.isEmpty(collect)) {
                                    // 如果没有符合条件的用户则使用手机比较
                                    collect = phoneList.stream().filter(coreUser ->
                                            StrUtil.equals(coreUser.getPhone().toUpperCase(), finalNo)).collect(Collectors.toList());
                                    if (CollUtil.isEmpty(collect)) {
                                        // 如果没有符合条件的用户则使用学号比较
                                        collect = onList.stream().filter(coreUser ->
                                                StrUtil.equals(coreUser.getNo().toUpperCase(), finalNo)).collect(Collectors.toList());
                                        Validator.validateFalse(CollUtil.isEmpty(collect), "无法匹配文件名");
                                    }
                                }
                                // A new random path with a jpg extension is made, whatever the
                                // type of the original file.
                                FileUploadPath random = FileUploadPath.random("jpg");
                                // The picture is moved rather than copied, overwriting any file
                                // already at the target.
                                FileUtil.move(FileUtil.file(folder.getAbsolutePath() + "/" + file), FileUtil.file(random.getAbsolutePath()), true);
                                // Every matching user gets the same picture path.
                                collect.forEach(coreUser -> {
                                    saveOrUpdatePicture(random, type, coreUser, userList, informationList);
                                });
                            } catch (ValidateException e) {
                                vo.setFail(e.getMessage());
                                failList.add(vo);
                                failure += 1;
                            }

                        }
                        // Writes the collected users or photo records and empties the lists for
                        // the next call.
                        listClear(type, userList, informationList);
                        // Each matched file counts once, even when it matched several users.
                        return list.size() - failure;
                    }

                    @Override
                    public String getFailFile() {
                        // 删除临时文件夹
                        FileUtil.del(folder.getAbsolutePath());
                        return ExcelUtils.exportList(failList, ExportUserVo.class, "导入失败的文件", "", "");
                    }
                }
        );
        return process.getId();
    }

    /**
     * 批量保存与图片相关的数据并清空集合
     *
     * @param type            1:头像 2:入学照片
     * @param userList        待保存头像的用户
     * @param informationList 待保存入学照片的信息
     */
    public void listClear(Integer type, List<CoreUser> userList, List<CoreUserEnrolInformation> informationList) {
        // Type 1 writes the avatars to users and refreshes the cache; type 2 writes the enrolment
        // photo records; any other type writes nothing here.
        if (type == 1) {
            if (CollUtil.isNotEmpty(userList)) {

                coreUserService.getBaseMapper().batchSaveOrUpdate(userList);

                // On Hutool's pool, each user that has a cached entry gets the new avatar written
                // to the cache.
                ThreadUtil.execute(() -> {

                    List<RedisUser> redisUsers = new ArrayList<>();
                    userList.forEach(e -> {
                        RedisUser user = coreUserService.getRedisDataService().getUser(e.getNo(), false);
                        if (StrUtil.isNotEmpty(user.getId())) {
                            user.setAvatar(e.getAvatar());
                            redisUsers.add(user);
                        }
                    });
                    if (!redisUsers.isEmpty()) {
                        coreUserService.getRedisDataService().saveUser(redisUsers);
                    }
                });
                userList.clear();
            }
        } else if (type == 2) {
            if (!informationList.isEmpty()) {
                // Saves or updates the enrolment records in one batch.
                coreUserEnrolInformationService.getBaseMapper()
                        .saveOrUpdateBatch(informationList);
                informationList.clear();
            }
        }

    }


    /**
     * 利用json去除空格 复制回原属性集合
     *
     * @param o 需要处理的对象
     */
    private void removeSymbol(Object o) {
        // parseObj with false keeps null-valued properties, so they too are reset to "" below.
        final JSONObject object = JSONUtil.parseObj(o, false);
        for (Map.Entry<String, Object> entry : object) {
            // Empty values and the text "null" both become "".
            if (ObjectUtil.isEmpty(entry.getValue()) || StrUtil.equals("null", String.valueOf(entry.getValue()))) {
                entry.setValue("");
            } else if (StrUtil.isNotEmpty(entry.getKey())) {
                // Removes every newline, carriage return, tab and space, inner ones included, so "
                // Class 1\n" becomes "Class1".
                entry.setValue(StrUtil.trim(entry.getValue().toString().replaceAll("\n|\r|\t| ", "")));
            }
        }
        // The cleaned values are copied back onto the same object by property name.
        BeanUtil.copyProperties(object, o);
    }

    /**
     * 编号递增
     */
    private String stringAdd(String no) {

        // Parses the number while ignoring leading zeros, so "0101" gives 101.
        int i = NumberUtil.parseInt(no);
        String cur = String.valueOf(i);
        String next = String.valueOf(i + 1);
        // When the value gains a digit, one leading zero is taken up so the length stays the same.
        if (next.length() > cur.length() && no.contains("0" + cur)) {
            cur = "0" + cur;
        }
        // Replaces every occurrence of the old digits, so "0101" becomes "0102"; "0099" gains a
        // digit, so "099" is replaced by "100", giving "0100" at the same length.
        return no.replaceAll(cur, next);

    }


    private Map<String, CoreModeOrgan> getOrganMap(Integer type) {

        // Loads the undeleted organs of one level keyed by name; when two share a name, the later
        // one in the list is kept.
        LambdaQueryWrapper<CoreModeOrgan> lambdaQueryWrapper = new LambdaQueryWrapper<CoreModeOrgan>()
                .eq(CoreModeOrgan::getIsDeleted, 0)
                .eq(CoreModeOrgan::getLevel, type);
        return CollUtil.fieldValueMap(coreUserService.getCoreModeOrganService().list(lambdaQueryWrapper), "name");
    }

    private Map<String, CoreModeOrgan> getAllOrganMap() {

        // Loads the undeleted organs of every level keyed by name, so a class and a major with the
        // same name collapse into one entry.
        LambdaQueryWrapper<CoreModeOrgan> lambdaQueryWrapper = new LambdaQueryWrapper<CoreModeOrgan>()
                .eq(CoreModeOrgan::getIsDeleted, 0);
        return CollUtil.fieldValueMap(coreUserService.getCoreModeOrganService().list(lambdaQueryWrapper), "name");
    }


    private CoreModeOrgan construct(String name, int level, String no, String parent) {

        // Builds a new organ ready for batchOrgan, with its id already assigned.
        CoreModeOrgan organ = new CoreModeOrgan();

        // The id is set here so that majors and classes built in the same call can point at a
        // parent that has not been read back from the database.
        organ.setId(IdUtil.getSnowflakeNextIdStr());
        organ.setCreateTime(DateUtil.date());
        organ.setUpdateTime(DateUtil.date());
        organ.setIsDeleted(0);
        // Organs built this way always get type 2 and isUsed 1.
        organ.setType(2);
        organ.setParent(parent);
        organ.setLevel(level);
        organ.setIsUsed(1);
        organ.setName(name);
        organ.setNo(no);
        // The sort value is the mapper's max over undeleted organs of this level plus one.
        organ.setSort(coreUserService.getCoreModeOrganService().getBaseMapper().max(
                new LambdaQueryWrapper<CoreModeOrgan>()
                        .eq(CoreModeOrgan::getIsDeleted, 0)
                        .eq(CoreModeOrgan::getLevel, level)) + 1);

        return organ;
    }

    private void saveOrUpdatePicture(FileUploadPath random, Integer type, CoreUser user,
                                     List<CoreUser> userList,
                                     List<CoreUserEnrolInformation> informationList) {
        // Type 1 stores the picture as the user's avatar; any other type stores it as the
        // enrolment photo.
        if (type == 1) {
            //更改用户头像
            user.setAvatar(random.getHttpPath());
            // The user is queued for the batch write in listClear, and the cache for this user is
            // also refreshed right away on the pool.
            userList.add(user);
            ThreadUtil.execute(() -> {
                // 重新保存缓存
                RedisUser users = coreUserService.getRedisDataService().getUser(user.getNo(), false);
                if (ObjectUtil.isNotEmpty(users.getId())) {
                    users.setAvatar(user.getAvatar());
                    coreUserService.getRedisDataService().saveUser(users);
                }

            });
        } else {
            // 特殊学生照片导入 必须只能有一张照片 当已经存在照片则覆盖照片
            CoreUserEnrolInformation coreUserEnrolInformation = coreUserEnrolInformationService.getOne(
                    new LambdaQueryWrapper<CoreUserEnrolInformation>()
                            .eq(CoreUserEnrolInformation::getIsDeleted, 0)
                            .eq(CoreUserEnrolInformation::getUserId, user.getId()).last("limit 1"));
            // The user's first undeleted enrolment record is reused, and a new one is created only
            // when none exists, so each user keeps a single photo.
            if (coreUserEnrolInformation == null) {
                coreUserEnrolInformation = new CoreUserEnrolInformation();
                coreUserEnrolInformation.setCreateTime(DateUtil.date());
                coreUserEnrolInformation.setUserId(user.getId());
                coreUserEnrolInformation.setUserNo(user.getNo());
                coreUserEnrolInformation.setIsDeleted(0);
            }
            coreUserEnrolInformation.setUpdateTime(DateUtil.date());
            coreUserEnrolInformation.setRxzp(random.getHttpPath());
            // Queued for listClear, which writes this list only when type is 2.
            informationList.add(coreUserEnrolInformation);

        }
    }


    private void bathSaveCollege(List<ImportAllVo> list, Map<String, CoreModeOrgan> collegeMap, List<CoreModeOrgan> collegeList) {
        // 递增编号
        String count = null;
        // Goes through the distinct college names of this call in row order, making sure each
        // exists.
        for (String collegeName : list.stream().map(ImportAllVo::getOrganName).distinct().collect(Collectors.toList())) {
            CoreModeOrgan college = collegeMap.get(collegeName);
            if (college == null) {
                if (count == null) {
                    // The seed for this call is setNumber's number advanced once; "0105" makes the
                    // first new college "0106" and the next one "0107".
                    String number = coreUserService.getCoreModeOrganService().setNumber(null, null);
                    count = stringAdd(number);
                }
                college = construct(
                        collegeName,
                        1,
                        count, "");
                // After each new college the counter moves on by one.
                count = stringAdd(count);
            }
            // Known colleges are added too, so the batch write includes them and collegeList
            // covers every name in the rows.
            collegeList.add(college);
        }
        if (CollUtil.isNotEmpty(collegeList)) {

            // The colleges are written before the majors are built, since the majors point at
            // college ids.
            coreUserService.getCoreModeOrganService().getBaseMapper().batchOrgan(collegeList);
            // 往map集合中添加新保存的数据
            collegeList.forEach(organ -> {
                CoreModeOrgan put = collegeMap.put(organ.getName(), organ);
            });
        }
    }


    private void bathSaveMajor(List<ImportAllVo> list, Map<String, CoreModeOrgan> majorMap,
                               List<CoreModeOrgan> majorList,
                               Map<String, Object> countMap, List<CoreModeOrgan> collegeList) {

        // Only colleges named in this call can be parents of a new major.
        Map<Object, CoreModeOrgan> organMap = CollUtil.fieldValueMap(collegeList, "name");
        // distinct compares whole rows, so a major listed with several classes passes through this
        // loop more than once.
        List<ImportAllVo> majors = list.stream().filter(e -> StrUtil.isNotEmpty(e.getOrganName()) && StrUtil.isNotEmpty(e.getMajorName()))
                .distinct().collect(Collectors.toList());
        for (ImportAllVo vo : majors) {

            CoreModeOrgan major = majorMap.get(vo.getMajorName());
            // A new major is built only when it is neither stored nor already built earlier in
            // this call; otherwise major keeps the stored value or stays null.
            if (major == null && !CollUtil.contains(majorList, e -> StrUtil.equals(e.getName(), vo.getMajorName()))) {

                CoreModeOrgan college = organMap.get(vo.getOrganName());
                // A major whose college is not found is skipped without being reported.
                if (college == null) {
                    continue;
                }
                // The first new major under a college takes setNumber's number for that college,
                // and later ones follow stringAdd.
                Object no = countMap.get(vo.getOrganName());
                if (no == null) {
                    String number = coreUserService.getCoreModeOrganService().setNumber(college.getNo(), college.getId());
                    countMap.put(vo.getOrganName(), number);
                    no = number;
                }
                // The new major's parent is the college's id.
                major = construct(vo.getMajorName(), 2, String.valueOf(no), college.getId());
                countMap.put(college.getName(), stringAdd((String) countMap.get(college.getName())));
            }
            majorList.add(major);
        }

    }


    private Integer saveBathClass(List<ImportAllVo> list,
                                  List<ImportAllVo> failList,
                                  Map<String, CoreModeOrgan> collegeMap,
                                  Map<String, CoreModeOrgan> classMap,
                                  Map<String, CoreModeOrgan> majorMps,
                                  Map<String, CoreModeOrgan> oldMajors,
                                  Map<String, Object> countMap,
                                  List<CoreModeOrgan> classList) {

        // Validates the class rows against the colleges and majors from before the import, builds
        // new classes under this call's majors, writes them and returns their count.
        for (ImportAllVo vo : list) {
            try {
                //验证学院信息
                Validator.validateNotEmpty(vo.getOrganName(), "未填写学院");
                if (ObjectUtil.isNotEmpty(vo.getOrganName())) {
                    CoreModeOrgan college = collegeMap.get(vo.getOrganName());
                    // A college that existed before the import fails the row; the college and
                    // major writes made earlier in this call remain even when the row fails here.
                    Validator.validateEmpty(college, "学院已存在");
                }

                //验证专业信息
                Validator.validateNotEmpty(vo.getMajorName(), "未填写专业");
                if (ObjectUtil.isNotEmpty(vo.getMajorName())) {
                    // In the same way, a major that existed before the import fails the row.
                    CoreModeOrgan major = oldMajors.get(vo.getMajorName());
                    Validator.validateEmpty(major, "专业已存在");
                }

                Validator.validateNotEmpty(vo.getClassName(), "未填写班级");
                // 验证班级是否已存在
                CoreModeOrgan coreModeOrgan = classMap.get(vo.getClassName());
                if (ObjectUtil.isNotEmpty(vo.getClassName())) {
                    Validator.validateEmpty(coreModeOrgan, "班级已存在");
                }

                if (coreModeOrgan == null) {
                    CoreModeOrgan major = majorMps.get(vo.getMajorName());
                    // A class whose major is not among this call's majors is skipped without being
                    // reported.
                    if (major == null) {
                        continue;
                    }

                    // Per-major counter; the first class under a major takes setNumber's number
                    // for it.
                    Object no = countMap.get(vo.getMajorName());
                    if (no == null) {
                        String number = coreUserService.getCoreModeOrganService().setNumber(major.getNo(), major.getId());
                        countMap.put(vo.getMajorName(), number);
                        no = number;
                    }
                    coreModeOrgan = construct(vo.getClassName(), 3, String.valueOf(no), major.getId());
                    countMap.put(major.getName(), stringAdd((String) countMap.get(major.getName())));
                }
                classList.add(coreModeOrgan);

            } catch (ValidateException e) {
                vo.setFail(e.getMessage());
                failList.add(vo);
            }
        }

        if (CollUtil.isNotEmpty(classList)) {
            // 按编号倒序保存

            classList.sort(Comparator.comparing(CoreModeOrgan::getNo).reversed());

            // The classes are written in descending order of number, and the new ones are then
            // added to classMap.
            coreUserService.getCoreModeOrganService().getBaseMapper().batchOrgan(classList);

            // 往map集合中添加新保存的数据
            classList.forEach(classInfo -> {
                CoreModeOrgan organ = classMap.put(classInfo.getName(), classInfo);
            });
        }
        // classList is fresh in each call, so this is the number of classes written by this call.
        return classList.size();
    }

    /**
     * 批量保存组织机构
     *
     * @param successList 需要保存的组织机构
     */
    private Integer saveBathOrgan(List<CoreModeOrgan> successList) {
        // The size is taken before clearing; the list is sorted by number in descending order,
        // written, and emptied so the caller can reuse it in its next call.
        int i = successList.size();
        if (CollUtil.isNotEmpty(successList)) {
            // 按编号倒序保存

            successList.sort(Comparator.comparing(CoreModeOrgan::getNo).reversed());

            coreUserService.getCoreModeOrganService().getBaseMapper().batchOrgan(successList);
        }
        successList.clear();
        return i;
    }

    // region 基础导入

    /**
     * 从excel导入组织和老师的关系
     *
     * @param path    文件目录
     * @param jobId   关联的工作id
     * @param OrgType 组织类型，1，院系 2专业 3班级
     * @return CoreLogProcess.id
     */
    public String importUserLeaderOrgan(String path, final String jobId, final Integer OrgType) {
        // Reads rows that name an organ of level OrgType and a teacher; each row links that
        // teacher to the organ's students.
        List<ImportUserLeaderOrganVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportUserLeaderOrganVo.class);
        // Rows with organ, teacher number and teacher all empty are dropped.
        vos.removeIf(e -> StrUtil.isEmpty(e.getOrganName()) && StrUtil.isEmpty(e.getTeacherNo()) && StrUtil.isEmpty(e.getTeacher()));
        List<ImportUserLeaderOrganVo> failList = new ArrayList<>(1000);
        List<CoreUserLeader> successList = new ArrayList<>(100);
        // 用于查询该组织类型的对应数据
        Map<String, CoreModeOrgan> organMap = getOrganMap(OrgType);
        CoreLogProcess process = coreLogService.addProcess("导入组织关联学生", vos,
                new ProcessImportConsumer<ImportUserLeaderOrganVo>() {
                    @Override
                    public int accept(List<ImportUserLeaderOrganVo> list) {
                        // Counts the organ rows that succeeded, not the links written for them.
                        int i = 0;
                        for (ImportUserLeaderOrganVo vo : list) {
                            removeSymbol(vo);
                            try {
                                Validator.validateFalse(StrUtil.isEmpty(vo.getTeacher()) && StrUtil.isEmpty(vo.getTeacherNo()), "填写信息不正确");
                                // The teacher must be cached with a non-empty id, and the cached
                                // number must equal the one in the sheet.
                                RedisUser teacher = coreUserService.getRedisDataService().getUser(vo.getTeacherNo(), true);
                                Validator.validateNotEmpty(teacher.getId(), "工号填写有误");
                                Validator.validateEqual(teacher.getNo(), vo.getTeacherNo(), "工号跟姓名不匹配");
                                // The teacher must already hold jobId.
                                CoreJobUser jobUser = coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectOne(new LambdaQueryWrapper<CoreJobUser>().eq(CoreJobUser::getIsDeleted, 0)
                                        .eq(CoreJobUser::getUserId, teacher.getId()).eq(CoreJobUser::getJobId, jobId).last("limit 1"));
                                Validator.validateNotNull(jobUser, "该工号对应的人员不是" + (StrUtil.equals(jobId, "class_fdy") ? "辅导员" : "班主任"));
                                CoreModeOrgan organ = organMap.get(vo.getOrganName());
                                Validator.validateNotNull(organ, "组织不存在");
                                List<String> idList = null;
                                // OrgType decides which student field the organ number is matched
                                // against: 1 department, 2 major, 3 class.
                                if (OrgType == 1) {
                                    idList = CollUtil.map(coreUserService.getCoreUserStudentService().list(new LambdaQueryWrapper<CoreUserStudent>().eq(DaoBase::getIsDeleted, 0)
                                            .eq(CoreUserStudent::getDepartmentNo, organ.getNo())), CoreUserStudent::getUserId, true);
                                } else if (OrgType == 2) {
                                    idList = CollUtil.map(coreUserService.getCoreUserStudentService().list(new LambdaQueryWrapper<CoreUserStudent>().eq(DaoBase::getIsDeleted, 0)
                                            .eq(CoreUserStudent::getMajorNo, organ.getNo())), CoreUserStudent::getUserId, true);
                                } else if (OrgType == 3) {
                                    idList = CollUtil.map(coreUserService.getCoreUserStudentService().list(new LambdaQueryWrapper<CoreUserStudent>().eq(DaoBase::getIsDeleted, 0)
                                            .eq(CoreUserStudent::getClassNo, organ.getNo())), CoreUserStudent::getUserId, true);
                                }
                                // The student records are turned into cached users, and an organ
                                // with none of them fails the row.
                                List<RedisUser> user = coreUserService.getRedisDataService().getUser(idList);
                                if (CollUtil.isEmpty(user)) {
                                    throw new ValidateException("该组织没有学生");
                                }
                                user.forEach(e -> {
                                    // Skips cached entries without an id and students whose
                                    // enumType is not "1".
                                    if (StrUtil.isEmpty(e.getId()) || !StrUtil.equals(e.getEnumType(), "1")) {
                                        return;
                                    }
                                    // 当年级不为空时，需要筛选
                                    if (StrUtil.isNotEmpty(vo.getGrade()) && !StrUtil.equals(e.getGrade(), vo.getGrade())) {
                                        return;
                                    }
                                    CoreUserLeader coreUserLeader = new CoreUserLeader();
                                    coreUserLeader.setJobId(jobId);
                                    coreUserLeader.setUserId(teacher.getId());
                                    coreUserLeader.setTargetId(e.getId());
                                    coreUserLeader.setIsDeleted(0);
                                    successList.add(coreUserLeader);
                                });
                                i++;
                            } catch (ValidateException e) {
                                vo.setFail(e.getMessage());
                                failList.add(vo);
                            }
                        }
                        // Writes the links of this call; its count is not returned, the organ row
                        // count is.
                        importFdyStudent(successList);
                        return i;
                    }

                    @Override
                    public String getFailFile() {
                        return ExcelUtils.exportList(failList, ImportUserLeaderOrganVo.class, "导入失败的数据", "", null);
                    }
                });
        return process.getId();
    }

    /**
     * 批量导入学生和辅导员，班主任的关系
     *
     * @param successList users
     */
    public int importFdyStudent(List<CoreUserLeader> successList) {
        int i = 0;
        if (CollUtil.isNotEmpty(successList)) {
            for (CoreUserLeader coreUserLeader : successList) {
                // One delete per link removes any stored link with the same teacher, student and
                // job, and the same type through eqNotEmpty, before the batch insert.
                LambdaQueryWrapper<CoreUserLeader> wrapper = new TLambdaQueryWrapper<CoreUserLeader>()
                        .eqNotEmpty(CoreUserLeader::getType, coreUserLeader.getType())
                        .eq(CoreUserLeader::getUserId, coreUserLeader.getUserId())
                        .eq(CoreUserLeader::getTargetId, coreUserLeader.getTargetId())
                        .eq(CoreUserLeader::getJobId, coreUserLeader.getJobId());
                coreUserService.getCoreUserLeaderService().remove(wrapper);
            }
            // The count returned by the batch insert is passed back.
            i = coreUserService.getCoreUserLeaderService().getBaseMapper().batchUserLeader(successList);
        }
        // Clears the caller's list, which the callers reuse for their next batch.
        successList.clear();
        return i;
    }

    /**
     * 从excel导入字典数据
     *
     * @param path excel的路径
     */
    public String importUserEnum(String path) {
        // Reads dictionary rows, each holding a remark that names the type, a name and an ext
        // value.
        List<ImportUserEnumVo> importExcel = ExcelUtils.importExcel(path, 1, 1, ImportUserEnumVo.class);
        // Rows with neither remark nor name are dropped.
        importExcel.removeIf((e) -> {
            return StrUtil.isEmpty(e.getRemark()) && StrUtil.isEmpty(e.getName());
        });
        List<ImportUserEnumVo> failList = new ArrayList<>(100);
        List<CoreConfigEnum> successList = new ArrayList<>(100);
        List<String> typeList = CollUtil.newArrayList();
        typeList.add("nation_status");
        typeList.add("menu_group");
        // key为说明，也就是展示给用户的内容，value为对应的表字段
        Map<String, String> typeMap = MapUtil.newHashMap();
        // The types come from PcIndexController.enumTypeList(), with the controller fetched as a
        // Spring bean.
        List<CoreConfigEnum> data = SpringUtil.getBean(PcIndexController.class).enumTypeList().getData();
        data.stream().filter(ObjectUtil::isNotEmpty).forEach((type) -> {
            // When two types share a remark, the later one wins.
            String s = typeMap.put(type.getRemark(), type.getType());

        });
        CoreLogProcess process = coreLogService.addProcess("导入数据字典", importExcel, new ProcessImportConsumer<ImportUserEnumVo>() {
            @Override
            public int accept(List<ImportUserEnumVo> list) {
                for (ImportUserEnumVo vo : list) {
                    removeSymbol(vo);
                    try {
                        CoreConfigEnum coreUserEnum = new CoreConfigEnum();
                        // 反向查找,当查找结束依然未找到.判定类型不正确
                        String type = typeMap.get(vo.getRemark());
                        Validator.validateNotEmpty(type, "无法识别类型");
                        coreUserEnum.setType(type);
                        // 检查当前数据是否存在,根据其名称和类型
                        // 查询标准:名称和下拉框值以及类型相同并且状态为有效
                        CoreConfigEnum anExt = coreEnumService.getOne(new LambdaQueryWrapper<CoreConfigEnum>()
                                .eq(CoreConfigEnum::getType, type)
                                .eq(DaoBase::getIsDeleted, 0)
                                .eq(CoreConfigEnum::getExt, vo.getExt())
                                .last("limit 1"));
                        // Any stored entry of the same type with the same ext fails the row.
                        Validator.validateFalse(anExt != null, "该数据值已存在无法重复添加");
                        CoreConfigEnum anEnum = coreEnumService.getOne(new LambdaQueryWrapper<CoreConfigEnum>()
                                .eq(CoreConfigEnum::getType, type)
                                .eq(DaoBase::getIsDeleted, 0)
                                .eq(CoreConfigEnum::getName, vo.getName())
                                .eq(CoreConfigEnum::getExt, vo.getExt())
                                .last("limit 1"));
                        // The row also fails when this call has already accepted an entry with the
                        // same name and type.
                        Validator.validateFalse(anEnum != null || CollUtil.contains(successList, (e) -> {
                            return StrUtil.equals(e.getName(), vo.getName()) && StrUtil.equals(e.getType(), type);
                        }), "类型名称已存在无法重复添加");
                        coreUserEnum.setRemark(vo.getRemark());
                        coreUserEnum.setName(vo.getName());
                        coreUserEnum.setExt(vo.getExt());
                        successList.add(coreUserEnum);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                // Only type, remark, name and ext are set before saveBatch.
                coreEnumService.saveBatch(successList);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportUserEnumVo.class, "导入失败的数据", "", null);
            }
        });
        return process.getId();
    }

    /**
     * 导入学生奖学金
     *
     * @param path 文件目录
     * @return 进度id
     */
    public String importScholarship(String path) {
        // 获取表格数据
        List<ScholarshipVo> importExcel = ExcelUtils.importExcel(path, 1, 1, ScholarshipVo.class);
        // The users returned by jobIdGetUser; a row whose number is not among them fails.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // Drops rows that repeat by ScholarshipVo.equals and rows that lack a number or a name.
        List<ScholarshipVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<ScholarshipVo> failList = new ArrayList<>();
        List<CoreUserScholarship> successList = new ArrayList<>();
        List<CoreUserScholarship> list = coreUserScholarshipService.list(new QueryWrapper<CoreUserScholarship>().eq("is_deleted", 0));
        // The ids of the stored records. Imported records take a content-hash id, so a stored copy
        // of the same row is found by that id here.
        Map<String, CoreUserScholarship> byId = CollUtil.fieldValueMap(list, "id");


        CoreLogProcess process = coreLogService.addProcess("导入奖学金信息", collect, new ProcessImportConsumer<ScholarshipVo>() {
            @Override
            public int accept(List<ScholarshipVo> list) {
                for (ScholarshipVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // Fails a row whose fields other than userName and userNo are all null.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, new String[]{"userName", "userNo"}), "没有数据");

                        Validator.validateNotNull(byNo.get(vo.getUserNo()), "学号不存在或不在管辖范围内");

                        // The id is the MD5 of the cleaned row's text, so the same content always
                        // gives the same id.
                        String id = encryption(vo);
                        CoreUserScholarship one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserScholarship coreUserScholarship = BeanUtil.copyProperties(vo, CoreUserScholarship.class);
                            coreUserScholarship.setIsDeleted(0);
                            coreUserScholarship.setId(id);
                            successList.add(coreUserScholarship);
                        } else {
                            // A stored record with the same id means the same row was imported
                            // before.
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                // Writes the new records of this call through the mapper's batch insert.
                coreUserScholarshipService.getBaseMapper().saveBatchScholarship(successList);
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
     * 导入学生助学金
     *
     * @param path 文件目录
     */
    public String importStipend(String path) {
        // 获取表格数据
        List<StipendVo> importExcel = ExcelUtils.importExcel(path, 1, 1, StipendVo.class);
        // Follows the same pattern as importScholarship: the users from jobIdGetUser are the only
        // numbers a row may name.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // Drops rows that repeat by StipendVo.equals and rows without both a number and a name.
        List<StipendVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<StipendVo> failList = new ArrayList<>();
        List<CoreUserStipend> successList = new ArrayList<>();
        List<CoreUserStipend> list = coreUserStipendService.list(new QueryWrapper<CoreUserStipend>().eq("is_deleted", 0));
        // Loads the stored stipend ids once, so a repeat is only detected against rows stored
        // before the import started.
        Map<String, CoreUserStipend> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入助学金信息", collect, new ProcessImportConsumer<StipendVo>() {
            @Override
            public int accept(List<StipendVo> list) {
                for (StipendVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // Fails a row whose fields other than userName and userNo are all null.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, new String[]{"userName", "userNo"}), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // The MD5 content id doubles as the record id set below.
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
                int i = successList.size();
                // Writes the new stipend records of this call.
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
    // endregion

    /**
     * 异步导入创新成果
     * @param path
     * @return
     */
    public String importInnovate(String path) {
        //读取Excel模板数据
        List<InnovateVo> importExcel = ExcelUtils.importExcel(path, 1, 1, InnovateVo.class);
        //获取用户列表
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        //key为no
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // Drops rows that repeat by InnovateVo.equals and rows missing a number or a name.
        List<InnovateVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<InnovateVo> failList = new ArrayList<>();
        List<CoreUserInnovateAchievement> successList = new ArrayList<>();
        //获取当前学工模块创新成果记录表的数据
        List<CoreUserInnovateAchievement> list = coreUserInnovateAchievementService.list(new QueryWrapper<CoreUserInnovateAchievement>().eq("is_deleted", 0));
        //key为创新成果记录的Id
        Map<String, CoreUserInnovateAchievement> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入创新成果信息", collect, new ProcessImportConsumer<InnovateVo>() {
            @Override
            public int accept(List<InnovateVo> innovates) {
                for (InnovateVo vo : innovates) {
                    //移除特殊字符，回车，空格等
                    removeSymbol(vo);
                    try {
                        //判断Excel表中该行是否为空，排除 userName 和 userNo 两个字段，其余字段只要有一个有值即视为有数据
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        //判断这个列的人是否在CoreUser表中有没有
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        // Unlike scholarship and stipend, this import also requires the name to
                        // match the user found by number.
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        //校验学号与姓名是否对应
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        //对vo数据生成唯一标识
                        String id = encryption(vo);
                        CoreUserInnovateAchievement one = byId.get(id);
                        //判断当前的vo数据在CoreUserInnovateAchievement表的是否存在，避免重复插入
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
                int i = successList.size();
                // Writes the new achievement records of this call through the mapper.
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
     * 异步导入竞赛情况
     * @param path
     * @return
     */
    public String importCategory(String path) {
        List<CompetitionVO> importExcel = ExcelUtils.importExcel(path, 1, 1, CompetitionVO.class);
        // Limits the rows to the users from jobIdGetUser, keyed by number.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // Drops rows that repeat by CompetitionVO.equals and rows missing a number or a name.
        List<CompetitionVO> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<CompetitionVO> failList = new ArrayList<>();
        List<CoreUserCompetitionInfo> successList = new ArrayList<>();
        List<CoreUserCompetitionInfo> list = coreUserCompetitionInfoService.list(new QueryWrapper<CoreUserCompetitionInfo>().eq("is_deleted", 0));
        Map<String, CoreUserCompetitionInfo> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入竞赛情况信息", collect, new ProcessImportConsumer<CompetitionVO>() {
            @Override
            public int accept(List<CompetitionVO> innovates) {
                for (CompetitionVO vo : innovates) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // The name in the sheet must equal the stored name of the user found by
                        // number.
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The content id is computed after removeSymbol, so values that differ
                        // only in whitespace give the same id.
                        String id = encryption(vo);
                        CoreUserCompetitionInfo one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserCompetitionInfo coreUserInnovateAchievement = BeanUtil.copyProperties(vo, CoreUserCompetitionInfo.class);
                            coreUserInnovateAchievement.setIsDeleted(0);
                            coreUserInnovateAchievement.setId(id);
                            // isGroups takes the sheet's isGroup value, or "1" when it is null.
                            coreUserInnovateAchievement.setIsGroups(vo.getIsGroup() == null ? "1" : vo.getIsGroup());
                            successList.add(coreUserInnovateAchievement);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                // Writes the new competition records of this call.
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
     * 异步导入处分记录
     * @param path
     * @return
     */
    public String importPunish(String path) {
        List<PunishVo> importExcel = ExcelUtils.importExcel(path, 1, 1, PunishVo.class);
        // Limits the rows to the users from jobIdGetUser, keyed by number.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<PunishVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<PunishVo> failList = new ArrayList<>();
        List<CoreUserPunish> successList = new ArrayList<>();
        List<CoreUserPunish> list = coreUserPunishService.list(new QueryWrapper<CoreUserPunish>().eq("is_deleted", 0));
        Map<String, CoreUserPunish> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入处分信息", collect, new ProcessImportConsumer<PunishVo>() {
            @Override
            public int accept(List<PunishVo> punishVos) {
                for (PunishVo vo : punishVos) {
                    removeSymbol(vo);
                    try {
                        // Fails a row whose fields other than userName and userNo are all null.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The content id is compared against the ids stored before the import
                        // started.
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
                int i = successList.size();
                // Writes the new punishment records of this call.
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
     * 异步导入绿色通道
     * @param path
     * @return
     */
    public String importLstd(String path) {
        List<GreenChannelVo> importExcel = ExcelUtils.importExcel(path, 1, 1, GreenChannelVo.class);
        // Limits the rows to the users from jobIdGetUser, keyed by number.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<GreenChannelVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<GreenChannelVo> failList = new ArrayList<>();
        List<CoreUserGreenChannel> successList = new ArrayList<>();
        List<CoreUserGreenChannel> list = coreUserGreenChannelService.list(new QueryWrapper<CoreUserGreenChannel>().eq("is_deleted", 0));
        Map<String, CoreUserGreenChannel> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入绿色通道记录", collect, new ProcessImportConsumer<GreenChannelVo>() {
            @Override
            public int accept(List<GreenChannelVo> punishVos) {
                for (GreenChannelVo vo : punishVos) {
                    removeSymbol(vo);
                    try {
                        // This import has no empty-row check; it starts directly with the user
                        // lookup.
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserGreenChannel one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserGreenChannel coreUserPunish = BeanUtil.copyProperties(vo, CoreUserGreenChannel.class);
                            coreUserPunish.setIsDeleted(0);
                            coreUserPunish.setId(id);
                            // The record is tied to the user's id as well as carrying the sheet's
                            // number.
                            coreUserPunish.setUserId(coreUser.getId());
                            successList.add(coreUserPunish);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                // Writes the new green-channel records of this call.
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
     * 根据对象内容生成MD5，作为记录的唯一标识
     * @param object
     * @return
     */
    public String encryption(Object object) {
        // String.valueOf uses the object's toString, so only what toString prints affects the id;
        // the same text always gives the same 32-character hex digest.
        return DigestUtil.md5Hex(String.valueOf(object));
    }

    /**
     * 批量导入家庭信息
     * @param path
     * @return
     */
    public String importFamily(String path) {
        List<FamilyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, FamilyVo.class);
        // Limits the rows to the users from jobIdGetUser, keyed by number.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<FamilyVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<FamilyVo> failList = new ArrayList<>();
        List<CoreUserFamilyInformation> successList = new ArrayList<>();
        List<CoreUserFamilyInformation> list = coreUserFamilyInformationService.list(new QueryWrapper<CoreUserFamilyInformation>().eq("is_deleted", 0));
        Map<String, CoreUserFamilyInformation> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入家庭信息", collect, new ProcessImportConsumer<FamilyVo>() {
            @Override
            public int accept(List<FamilyVo> punishVos) {
                for (FamilyVo vo : punishVos) {
                    removeSymbol(vo);
                    try {
                        // A family row needs the relative's name, the relationship and a phone
                        // number; there is no all-empty check.
                        Validator.validateNotEmpty(vo.getName(), "未填写亲属姓名");
                        Validator.validateNotEmpty(vo.getRelationship(), "未填写关系");
                        Validator.validateNotEmpty(vo.getPhone(), "未填写手机号");
                        // The student must be among the users the operator may manage, matched by
                        // number.
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserFamilyInformation one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserFamilyInformation coreUserPunish = BeanUtil.copyProperties(vo, CoreUserFamilyInformation.class);
                            coreUserPunish.setIsDeleted(0);
                            coreUserPunish.setId(id);
                            // The record is tied to the student's id.
                            coreUserPunish.setUserId(coreUser.getId());
                            successList.add(coreUserPunish);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                // Writes the new family records of this call.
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
     * 批量导入学生干部信息
     * @param path
     * @return
     */
    public String importCadre(String path) {
        List<CadreVo> importExcel = ExcelUtils.importExcel(path, 1, 1, CadreVo.class);
        // Limits the rows to the users from jobIdGetUser, keyed by number.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<CadreVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<CadreVo> failList = new ArrayList<>();
        List<CoreUserCadre> successList = new ArrayList<>();
        List<CoreUserCadre> list = coreUserCadreService.list(new QueryWrapper<CoreUserCadre>().eq("is_deleted", 0));
        Map<String, CoreUserCadre> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入学生干部信息", collect, new ProcessImportConsumer<CadreVo>() {
            @Override
            public int accept(List<CadreVo> punishVos) {
                for (CadreVo vo : punishVos) {
                    removeSymbol(vo);
                    try {
                        // Fails a row whose fields other than userName and userNo are all null.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserCadre one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserCadre coreUserPunish = BeanUtil.copyProperties(vo, CoreUserCadre.class);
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
                int i = successList.size();
                // Writes the new cadre records of this call.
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

    public String importEnrol(String path, String userId){
    	// Reads enrolment rows, one per student, with the operator's userId recorded on each
    	// snapshot.
    	List<EnrolVo> importExcel = ExcelUtils.importExcel(path, 1, 1, EnrolVo.class);
    	List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
    	Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
    	// The numbers of the users the operator may manage, used to load their current enrolment
    	// records.
    	Set<String> UserNo = byNo.keySet();
    	List<CoreUserEnrolInformation> list = coreUserEnrolInformationService.list(new QueryWrapper<CoreUserEnrolInformation>()
    			.eq("is_deleted", 0).in("user_no", UserNo));
    	// The stored enrolment records keyed by number, loaded once; every call snapshots these
    	// pre-import records, not ones written earlier in the run.
    	Map<String, CoreUserEnrolInformation> oldData = CollUtil.fieldValueMap(list, "userNo");
    	// Drops rows that repeat by EnrolVo.equals and rows missing a number or a name.
    	List<EnrolVo> collect = importExcel.stream().distinct().filter(obj->StrUtil.isNotEmpty(obj.getUserNo()) 
    			&& StrUtil.isNotEmpty(obj.getUserName()))
    			.collect(Collectors.toList());
    			
    	
    	List<EnrolVo> failList = new ArrayList<>();
    	List<CoreUserEnrolInformation> successList = new ArrayList<>();
    	List<CoreUserOldData> addOldDataList = new ArrayList<>();
    	CoreLogProcess process = coreLogService.addProcess("导入入学信息", collect, new ProcessImportConsumer<EnrolVo>(){
    		@Override
        	public int accept(List<EnrolVo> list) {
        		for(EnrolVo vo:list) {
        			removeSymbol(vo);
        			try {
        				String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
        				// The student must be among the users the operator may manage, and the
        				// name must match.
        				CoreUser coreUser = byNo.get(vo.getUserNo());
        				Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
						Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
						
						 CoreUserEnrolInformation coreUserEnrolInformation = null;
						 // No content-hash id is set here; the record is built from the row and
						 // tied to the user's id.
						 coreUserEnrolInformation = BeanUtil.copyProperties(vo, CoreUserEnrolInformation.class);
						 coreUserEnrolInformation.setIsDeleted(0);
						 coreUserEnrolInformation.setUserId(coreUser.getId());
						 successList.add(coreUserEnrolInformation);
						
						// Each accepted row records a snapshot of the student's stored enrolment
						// record, tagged with the table name and the operator.
						CoreUserOldData coreUserOldData = new CoreUserOldData();
						coreUserOldData.setUserNo(vo.getUserNo());
						coreUserOldData.setTableName("core_user_enrol_information");
						coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(vo.getUserNo())));
						coreUserOldData.setOperatorId(userId);
						addOldDataList.add(coreUserOldData);
        			}catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    } 	
        		}
        		int i = successList.size(); 
        		// Writes the enrolment records, then the snapshots, then calls sync on the
        		// registration mapper, in that order after each batch.
        		coreUserEnrolInformationService.getBaseMapper().saveBatchEnrol(successList);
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

    public String importCommunication(String path, String userId){
        List<CommunicationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, CommunicationVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<Object, CoreUser> coreUserMap = CollUtil.fieldValueMap(coreUsers, "no");
        // The ids of the users the operator may manage, used to load their stored communication
        // records.
        List<String> collect1 = coreUsers.stream().map(DaoBase::getId).collect(Collectors.toList());
        List<CommunicationVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<CoreUserCommunication> list = coreUserCommunicationService.list(new QueryWrapper<CoreUserCommunication>()
                .eq("is_deleted", 0).in("user_id", collect1));
        // The stored communication records keyed by user id, loaded once before the process
        // starts.
        Map<String, CoreUserCommunication> oldData = CollUtil.fieldValueMap(list, "userId");
        List<CommunicationVo> failList = new ArrayList<>();
        List<CoreUserCommunication> successList = new ArrayList<>();
        List<CoreUserOldData> addOldDataList = new ArrayList<>();
        CoreLogProcess process = coreLogService.addProcess("导入通讯信息", collect, new ProcessImportConsumer<CommunicationVo>(){
            @Override
            public int accept(List<CommunicationVo> list) {
                for(CommunicationVo vo:list) {
                    removeSymbol(vo);
                    try {
                        String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = coreUserMap.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        CoreUserCommunication coreUserCommunication = null;
                        // Built from the row and tied to the user's id; no content id is used, so
                        // no repeat check is made.
                        coreUserCommunication = BeanUtil.copyProperties(vo, CoreUserCommunication.class);
                        coreUserCommunication.setIsDeleted(0);
                        coreUserCommunication.setUserId(coreUser.getId());
                        successList.add(coreUserCommunication);
                        CoreUserCommunication oldUserCom = oldData.get(coreUser.getId());
                        // A snapshot is recorded only when the student already had a communication
                        // record.
                        if (ObjectUtil.isNotEmpty(oldUserCom)) {
                            CoreUserOldData coreUserOldData = new CoreUserOldData();
                            coreUserOldData.setUserNo(vo.getUserNo());
                            coreUserOldData.setTableName("core_user_communication");
                            coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(coreUser.getId())));
                            coreUserOldData.setOperatorId(userId);
                            addOldDataList.add(coreUserOldData);
                        }
                    }catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                // Writes the records and the snapshots, then calls sync on the registration
                // mapper, after each batch.
                coreUserCommunicationService.getBaseMapper().saveBatchCommunication(successList);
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
    
    public String importUserBaseInfo(String path, String userId){
        // No distinct and no blank-row filter here, so every row read from the sheet goes through
        // accept.
        List<UserInfoVo> collect = ExcelUtils.importExcel(path, 1, 1, UserInfoVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //已经存在的基础数据
        List<CoreUserInfo> coreUserInfoList = coreUserInfoService.list(new QueryWrapper<CoreUserInfo>()
                .in("user_id", coreUsers.stream().map(DaoBase::getId).collect(Collectors.toList())).eq("is_deleted", 0));
        // The stored info records of the users the operator may manage, keyed by user id.
        Map<String, CoreUserInfo> userInfoMap = CollUtil.fieldValueMap(coreUserInfoList, "userId");
        //获取证件类型 手动改值
        List<CoreConfigEnum> certList = coreEnumService.list(new QueryWrapper<CoreConfigEnum>()
                .eq("is_deleted", 0).eq("type", "document_status"));
        // Certificate types keyed by name, so the sheet's label can be turned into the stored ext
        // value.
        Map<String, CoreConfigEnum> certMap = CollUtil.fieldValueMap(certList, "name");

        CoreLogProcess process = coreLogService.addProcess("导入学生基本信息", collect, new ProcessImportConsumer<UserInfoVo>(){
            // The fail list is a field of the consumer, so it persists across accept calls of this
            // one process.
            List<UserInfoVo> failList = new ArrayList<>();
            @Override
            public int accept(List<UserInfoVo> list) {
                //成功数据
                List<CoreUserInfo> successList = new ArrayList<>();
                List<CoreUserOldData> addOldDataList = new ArrayList<>();
                for(UserInfoVo vo:list){
                    // dealData prepares the row in place of removeSymbol.
                    vo.dealData();
                    try {
                        String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // A known certificate label is replaced by its ext code; an unknown label
                        // is kept as written.
                        CoreConfigEnum certEnum = certMap.get(vo.getCertificateType());
                        if(certEnum != null){
                            vo.setCertificateType(certEnum.getExt());
                        }
                        CoreUserInfo coreUserInfo = userInfoMap.get(coreUser.getId());
                        // The snapshot is taken before the row is copied in, so it holds the
                        // stored values.
                        String oldData = JSONUtil.toJsonStr(coreUserInfo);
                        if(coreUserInfo == null){
                            coreUserInfo = new CoreUserInfo();
                        }
                        // 使用BeanUtil.copyProperties方法将vo中的属性复制到coreUserInfo对象中
                        BeanUtil.copyProperties(vo, coreUserInfo, CopyOptions.create().setIgnoreNullValue(true));
                        // An existing record is updated in place; only null properties of the row
                        // leave stored values unchanged.
                        coreUserInfo.setIsDeleted(0);
                        // isEffective is converted from the sheet's text; Convert.toInt gives null
                        // for text that is not a number.
                        coreUserInfo.setIsEffective(Convert.toInt(vo.getIsEffective()));
                        coreUserInfo.setUserId(coreUser.getId());
                        successList.add(coreUserInfo);
                        //记录旧数据
                        if(ObjectUtil.isNotEmpty(oldData)){
                            CoreUserOldData coreUserOldData = new CoreUserOldData();
                            coreUserOldData.setUserNo(vo.getUserNo());
                            coreUserOldData.setTableName("core_user_info");
                            coreUserOldData.setData(oldData);
                            coreUserOldData.setOperatorId(userId);
                            addOldDataList.add(coreUserOldData);
                        }
                    }catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // Writes the info records and their snapshots; successList is local to the call
                // and needs no clearing.
                coreUserInfoService.getBaseMapper().saveBatchUserInfo(successList);
                coreUserOldDataService.saveBatch(addOldDataList);
                return successList.size();
            }

            @Override
            public String getFailFile() {
                // sync runs once, when the fail file is built, rather than after every batch.
                coreUserRegistrationInfoService.getBaseMapper().sync();
                return ExcelUtils.exportList(failList, UserInfoVo.class, "", "", "");
            }
        });
        return process.getId();
    }
    
    /**
     * Imports registration rows. The snapshot source loaded below is the registration table, keyed
     * by user number.
     */
    public String importRegistration(String path, String userId){
    	List<RegistrationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, RegistrationVo.class);
    	// Limits the rows to the users from jobIdGetUser, keyed by number.
    	List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
    	Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
    	List<RegistrationVo> collect = importExcel.stream().distinct().filter(obj->StrUtil.isNotEmpty(obj.getUserNo()) 
    			&& StrUtil.isNotEmpty(obj.getUserName()))
    			.collect(Collectors.toList());

    	Set<String> UserNo = byNo.keySet();
    	// The stored registration records of those users, loaded once and keyed by number.
    	List<CoreUserRegistrationInfo> list = coreUserRegistrationInfoService.list(new QueryWrapper<CoreUserRegistrationInfo>()
    			.eq("is_deleted", 0).in("user_no", UserNo));
    	Map<String, CoreUserRegistrationInfo> oldData = CollUtil.fieldValueMap(list, "userNo");
    	
    	List<RegistrationVo> failList = new ArrayList<>();
    	List<CoreUserRegistrationInfo> successList = new ArrayList<>();
    	List<CoreUserOldData> addOldDataList = new ArrayList<>();
    	CoreLogProcess process = coreLogService.addProcess("导入学生学籍信息", collect, new ProcessImportConsumer<RegistrationVo>(){
    		@Override
        	public int accept(List<RegistrationVo> list) {
        		for(RegistrationVo vo:list) {
        			removeSymbol(vo);
        			try {
        				String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
        				CoreUser coreUser = byNo.get(vo.getUserNo());
        				Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
						Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
						 CoreUserRegistrationInfo coreUserRegistrationInfo = null;
						 // Built from the row as a new record; no content id or repeat check is
						 // used.
						 coreUserRegistrationInfo = BeanUtil.copyProperties(vo, CoreUserRegistrationInfo.class);
						 coreUserRegistrationInfo.setIsDeleted(0);
						 // A blank isRegister defaults to 1; other text goes through
						 // Convert.toInt.
						 coreUserRegistrationInfo.setIsRegister(StrUtil.isEmpty(vo.getIsRegister()) ? 1 : Convert.toInt(vo.getIsRegister()));
						 successList.add(coreUserRegistrationInfo);
						
						// Every accepted row records a snapshot of the stored registration record,
						// tagged with the table name and operator.
						CoreUserOldData coreUserOldData = new CoreUserOldData();
						coreUserOldData.setUserNo(vo.getUserNo());
						coreUserOldData.setTableName("core_user_registration_info");
						coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(vo.getUserNo())));
						coreUserOldData.setOperatorId(userId);
						addOldDataList.add(coreUserOldData);
        			}catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    } 	
        		}
        		int i = successList.size(); 
				// Writes the records, calls sync, and then saves the snapshots, in that order.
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
    
    public String importAchievement(String path){
    	List<AchievementVo> importExcel = ExcelUtils.importExcel(path, 1, 1, AchievementVo.class);
    	// Limits the rows to the users from jobIdGetUser, keyed by number.
    	List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
    	Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
    	List<AchievementVo> collect = importExcel.stream().distinct().filter(obj->StrUtil.isNotEmpty(obj.getUserNo()) 
    			&& StrUtil.isNotEmpty(obj.getUserName()))
    			.collect(Collectors.toList());
    	
    	List<AchievementVo> failList = new ArrayList<>();
    	List<CoreUserAchievementArchives> successList = new ArrayList<>();
    	
    	
    	List<CoreUserAchievementArchives> list = coreUserAchievementArchivesService
				.list(new QueryWrapper<CoreUserAchievementArchives>()
    			.eq("is_deleted", 0));
		// The ids of stored achievement records, against which the content ids are checked.
		Map<String, CoreUserAchievementArchives> byId = CollUtil.fieldValueMap(list, "id");

    	CoreLogProcess process = coreLogService.addProcess("导入学生成果档案", collect, new ProcessImportConsumer<AchievementVo>(){
    		@Override
        	public int accept(List<AchievementVo> list) {
        		for(AchievementVo vo:list) {
        			removeSymbol(vo);
        			try {
        				String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
        				CoreUser coreUser = byNo.get(vo.getUserNo());
        				Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
						Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

						// The MD5 content id is used both to refuse repeats and as the record id.
						String id = encryption(vo);
						CoreUserAchievementArchives one = byId.get(id);

						if(ObjectUtil.isNull(one)){
							CoreUserAchievementArchives coreUserRegistrationInfo = null;
							coreUserRegistrationInfo = BeanUtil.copyProperties(vo, CoreUserAchievementArchives.class);
							coreUserRegistrationInfo.setId(id);
							coreUserRegistrationInfo.setIsDeleted(0);
							// The record is tied to the user's id.
							coreUserRegistrationInfo.setUserId(coreUser.getId());
							successList.add(coreUserRegistrationInfo);
						}else {
							throw new ValidateException("有相同的数据");
						}
        			}catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    } 	
        		}
        		int i = successList.size(); 
        		// Writes the new achievement records of this call.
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

    public String importSpecialDifficulty(String path){
        //读取excel
        List<SpecialDifficultyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, SpecialDifficultyVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
        // Numbers of the users the operator may manage; rows for other numbers fail.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //接收数据容器构建
        List<SpecialDifficultyVo> collect = importExcel.stream().distinct().filter(obj -> {
            return StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName());
        }).collect(Collectors.toList());
        List<SpecialDifficultyVo> failList = new ArrayList<>();
        List<CoreUserSpecialDifficulty> successList = new ArrayList<>();
        //查询所有存在的唯一键
        List<CoreUserSpecialDifficulty> list = coreUserSpecialDifficultyService.list(new QueryWrapper<CoreUserSpecialDifficulty>().eq("is_deleted", 0));
        // The stored ids; a row whose content id is among them is refused as a repeat.
        Map<String, CoreUserSpecialDifficulty> byId = CollUtil.fieldValueMap(list, "id");
        //推进导入
        CoreLogProcess process = this.coreLogService.addProcess("导入学生专项困难补助", collect, new ProcessImportConsumer<SpecialDifficultyVo>() {
            @Override
            public int accept(List<SpecialDifficultyVo> list) {
                for (SpecialDifficultyVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // Fails a row whose fields other than userName and userNo are all null.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The content id is computed after removeSymbol has normalized the row.
                        String id = encryption(vo);
                        CoreUserSpecialDifficulty one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserSpecialDifficulty coreUserSpecialDifficulty = BeanUtil.copyProperties(vo, CoreUserSpecialDifficulty.class);
                            coreUserSpecialDifficulty.setId(id);
                            coreUserSpecialDifficulty.setIsDeleted(0);
                            // The record is tied to the user's id as well as carrying the row's
                            // values.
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
                int i = successList.size();
                // Writes the new special difficulty records of this call.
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


    public String importTempDifficulty(String path){
        //读取excel
        List<TempDifficultyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, TempDifficultyVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
        // Numbers of the users the operator may manage; rows for other numbers fail.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //接收数据容器构建
        List<TempDifficultyVo> collect = importExcel.stream().distinct().filter(obj -> {
            return StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName());
        }).collect(Collectors.toList());
        List<TempDifficultyVo> failList = new ArrayList<>();
        List<CoreUserTempDifficulty> successList = new ArrayList<>();
        //查询所有存在的唯一键
        List<CoreUserTempDifficulty> list = coreUserTempDifficultyService.list(new QueryWrapper<CoreUserTempDifficulty>().eq("is_deleted", 0));
        Map<String, CoreUserTempDifficulty> byId = CollUtil.fieldValueMap(list, "id");
        //推进导入
        CoreLogProcess process = this.coreLogService.addProcess("导入学生临时困难补助", collect, new ProcessImportConsumer<TempDifficultyVo>() {
            @Override
            public int accept(List<TempDifficultyVo> list) {
                for (TempDifficultyVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // Same checks as the special difficulty import: non-empty row, known
                        // number, matching name.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The content id identifies a repeat against the records stored before the
                        // import.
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
                int i = successList.size();
                // Writes the new temporary difficulty records of this call.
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

    public String importEvaluation(String path){
        //读取excel
        List<EvaluationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, EvaluationVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
        // Numbers of the users the operator may manage; rows for other numbers fail.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //接收数据容器构建
        List<EvaluationVo> collect = importExcel.stream().distinct().filter(obj -> {
            return StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName());
        }).collect(Collectors.toList());
        List<EvaluationVo> failList = new ArrayList<>();
        List<CoreUserEvaluation> successList = new ArrayList<>();
        //查询所有存在的唯一键
        List<CoreUserEvaluation> list = coreUserEvaluationService.list(new QueryWrapper<CoreUserEvaluation>().eq("is_deleted", 0));
        Map<String, CoreUserEvaluation> byId = CollUtil.fieldValueMap(list, "id");
        //推进导入
        CoreLogProcess process = this.coreLogService.addProcess("导入学生综合素质测评记录", collect, new ProcessImportConsumer<EvaluationVo>() {
            @Override
            public int accept(List<EvaluationVo> list) {
                for (EvaluationVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // Fails a row whose fields other than userName and userNo are all null.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The content id identifies a repeat against the records stored before the
                        // import.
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
                int i = successList.size();
                // Writes the new evaluation records of this call.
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


    public String importAlert(String path){
        //读取excel
        List<AlertVo> importExcel = ExcelUtils.importExcel(path, 1, 1, AlertVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
        // Numbers of the users the operator may manage; rows for other numbers fail.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //接收数据容器构建
        List<AlertVo> collect = importExcel.stream().distinct().filter(obj -> {
            return StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName());
        }).collect(Collectors.toList());
        List<AlertVo> failList = new ArrayList<>();
        List<CoreUserAlert> successList = new ArrayList<>();
        //查询所有存在的唯一键
        List<CoreUserAlert> list = coreUserAlertService.list(new QueryWrapper<CoreUserAlert>().eq("is_deleted", 0));
        Map<String, CoreUserAlert> byId = CollUtil.fieldValueMap(list, "id");
        //推进导入
        CoreLogProcess process = this.coreLogService.addProcess("导入学生晚归告警记录", collect, new ProcessImportConsumer<AlertVo>() {
            @Override
            public int accept(List<AlertVo> list) {
                for (AlertVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // Same checks: non-empty row, known number, matching name, then the
                        // content id.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserAlert one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserAlert coreUserEvaluation = BeanUtil.copyProperties(vo, CoreUserAlert.class);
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
                int i = successList.size();
                // Writes the new alert records of this call.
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


    public String importVariation(String path){
        //读取excel
        List<VariationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, VariationVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
        // Numbers of the users the operator may manage; rows for other numbers fail.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //接收数据容器构建
        List<VariationVo> collect = importExcel.stream().distinct().filter(obj -> {
            return StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName());
        }).collect(Collectors.toList());
        List<VariationVo> failList = new ArrayList<>();
        List<CoreUserSchoolVariation> successList = new ArrayList<>();
        //查询所有存在的唯一键
        List<CoreUserSchoolVariation> list = coreUserSchoolVariationService.list(new QueryWrapper<CoreUserSchoolVariation>().eq("is_deleted", 0));
        Map<String, CoreUserSchoolVariation> byId = CollUtil.fieldValueMap(list, "id");
        //推进导入
        CoreLogProcess process = this.coreLogService.addProcess("导入学生学籍异动记录", collect, new ProcessImportConsumer<VariationVo>() {
            @Override
            public int accept(List<VariationVo> list) {
                for (VariationVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // Same checks: non-empty row, known number, matching name, then the
                        // content id.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserSchoolVariation one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserSchoolVariation coreUserVariation = BeanUtil.copyProperties(vo, CoreUserSchoolVariation.class);
                            coreUserVariation.setId(id);
                            coreUserVariation.setIsDeleted(0);
                            coreUserVariation.setUserId(coreUser.getId());
                            successList.add(coreUserVariation);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                // Writes the new school variation records of this call.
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


    public String importHard(String path){
        //读取excel
        List<HardVo> importExcel = ExcelUtils.importExcel(path, 1, 1, HardVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
        // Numbers of the users the operator may manage; rows for other numbers fail.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //接收数据容器构建
        List<HardVo> collect = importExcel.stream().distinct().filter(obj -> {
            return StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName());
        }).collect(Collectors.toList());
        List<HardVo> failList = new ArrayList<>();
        List<CoreUserHard> successList = new ArrayList<>();
        //查询所有存在的唯一键
        List<CoreUserHard> list = coreUserHardService.list(new QueryWrapper<CoreUserHard>().eq("is_deleted", 0));
        Map<String, CoreUserHard> byId = CollUtil.fieldValueMap(list, "id");
        //推进导入
        CoreLogProcess process = this.coreLogService.addProcess("导入学生困难认定", collect, new ProcessImportConsumer<HardVo>() {
            @Override
            public int accept(List<HardVo> list) {
                for (HardVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        // Only the number is checked here; unlike the neighbouring imports, the
                        // name is not compared.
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
                int i = successList.size();
                // Writes the new hardship records of this call.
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
     * 导入学生荣誉情况 模板
     *
     * @param path
     */
    public String importHonor(String path) {
        List<HonorVo> importExcel = ExcelUtils.importExcel(path, 1, 1, HonorVo.class);
        // Numbers of the users the operator may manage; rows for other numbers fail.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<HonorVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<HonorVo> failList = new ArrayList<>();
        List<CoreUserHonor> successList = new ArrayList<>();
        List<CoreUserHonor> list = coreUserHonorService.list(new QueryWrapper<CoreUserHonor>().eq("is_deleted", 0));
        Map<String, CoreUserHonor> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入学生荣誉情况", collect, new ProcessImportConsumer<HonorVo>() {
            @Override
            public int accept(List<HonorVo> list) {
                for (HonorVo vo : list) {
                    removeSymbol(vo);
                    try {
                        String[] excludeFields = new String[]{"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        // validateNotEmpty on the looked-up user fails when no user has this
                        // number.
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
                int i = successList.size();
                // Writes the new honor records of this call.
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
     * 导入学生图书借阅情况 模板
     *
     * @param path
     */
    public String importTsjy(String path) {
        List<TsjyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, TsjyVo.class);
        // Numbers of the users the operator may manage; rows for other numbers fail.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<TsjyVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<TsjyVo> failList = new ArrayList<>();
        List<CoreUserBorrowingRecords> successList = new ArrayList<>();
        List<CoreUserBorrowingRecords> list = coreUserBorrowingRecordsService.list(new QueryWrapper<CoreUserBorrowingRecords>().eq("is_deleted", 0));
        Map<String, CoreUserBorrowingRecords> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入学生图书借阅情况", collect, new ProcessImportConsumer<TsjyVo>() {
            @Override
            public int accept(List<TsjyVo> list) {
                for (TsjyVo vo : list) {
                    removeSymbol(vo);
                    try {
                        String[] excludeFields = new String[]{"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserBorrowingRecords one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            // Built from the row with the content id; the user's id is not set on
                            // this record.
                            CoreUserBorrowingRecords coreUserBorrowingRecords = BeanUtil.copyProperties(vo, CoreUserBorrowingRecords.class);
                            coreUserBorrowingRecords.setId(id);
                            coreUserBorrowingRecords.setIsDeleted(0);
                            successList.add(coreUserBorrowingRecords);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                // Writes the new borrowing records of this call.
                coreUserBorrowingRecordsService.getBaseMapper().saveBatch(successList);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, TsjyVo.class, "", "", "");
            }
        });
        return process.getId();
    }

    /**
     * 导入学生成绩记录 模板
     *
     * @param path
     */
    public String importGrades(String path) {
        List<GradeVo> importExcel = ExcelUtils.importExcel(path, 1, 1, GradeVo.class);
        // Numbers of the users the operator may manage; rows for other numbers fail.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<GradeVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<GradeVo> failList = new ArrayList<>();
        List<CoreUserGrades> successList = new ArrayList<>();
        List<CoreUserGrades> list = coreUserGradesService.list(new QueryWrapper<CoreUserGrades>().eq("is_deleted", 0));
        Map<String, CoreUserGrades> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入学生成绩记录", collect, new ProcessImportConsumer<GradeVo>() {
            @Override
            public int accept(List<GradeVo> list) {
                for (GradeVo vo : list) {
                    removeSymbol(vo);
                    try {
                        String[] excludeFields = new String[]{"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserGrades one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserGrades coreUserGrades = BeanUtil.copyProperties(vo, CoreUserGrades.class);
                            coreUserGrades.setId(id);
                            coreUserGrades.setIsDeleted(0);
                            // The record is tied to the user's id.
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
                int i = successList.size();
                // Writes the new grade records of this call.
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
     * 导入学生建行荣誉生 模板
     *
     * @param path
     */
    public String importJx(String path, String type) {
        // Every row of this import adds this one tag to a student.
        String jxrysTagId = "student_jxrys";
        List<JxVo> importExcel = ExcelUtils.importExcel(path, 1, 1, JxVo.class);
        // Drops rows that repeat by JxVo.equals and rows missing a number or a name; rows are not
        // passed through removeSymbol.
        importExcel = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // With no users to manage, the import stops with ApiException before any tags are removed.
        if (CollUtil.isEmpty(coreUsers)) {
            throw new ApiException("暂无可操作的学生");
        }
        // Type "1" first marks the tag deleted for every managed student, so the sheet replaces
        // the current holders instead of adding to them.
        if (StrUtil.equals(type, "1")) {
            coreUserService.getCoreUserTagService().update(new UpdateWrapper<CoreUserTag>()
                    .set("is_deleted", 1)
                    .eq("tag_id", jxrysTagId)
                    .eq("is_deleted", 0)
                    .in("user_no", coreUsers.stream().map(CoreUser::getNo).collect(Collectors.toList()))
            );
        }
        CoreLogProcess process = coreLogService.addProcess("导入学生建行荣誉生", importExcel, new ProcessImportConsumer<JxVo>() {
            // The fail list is a field of the consumer, kept across its accept calls.
            final List<JxVo> failList = new ArrayList<>();

            @Override
            public int accept(List<JxVo> list) {
                List<CoreUserTag> successList = new ArrayList<>();
                for (JxVo vo : list) {
                    try {
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        CoreUserTag userTag = new CoreUserTag();
                        // Each tag row gets a fresh snowflake id; batchAndUpdate decides how it
                        // meets an existing tag.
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
                // Writes the tags of this call; successList is local, so the returned size is this
                // call's count.
                coreUserService.getCoreUserTagService().getBaseMapper().batchAndUpdate(successList);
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
     * 导入助学贷款信息 模板
     *
     * @param path
     */
    public String importzxdk(String path) {
        List<LoanVo> importExcel = ExcelUtils.importExcel(path, 1, 1, LoanVo.class);
        // Numbers of the users the operator may manage; rows for other numbers fail.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<LoanVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<LoanVo> failList = new ArrayList<>();
        List<CoreUserLoan> successList = new ArrayList<>();
        List<CoreUserLoan> list = coreUserLoanService.list(new QueryWrapper<CoreUserLoan>().eq("is_deleted", 0));
        Map<String, CoreUserLoan> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入助学贷款信息", collect, new ProcessImportConsumer<LoanVo>() {
            @Override
            public int accept(List<LoanVo> list) {
                for (LoanVo vo : list) {
                    removeSymbol(vo);
                    try {
                        String[] excludeFields = new String[]{"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        // Only the number is checked; the name is not compared with the stored
                        // one.
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // The content id refuses a row already imported with identical values.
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
                int i = successList.size();
                // Writes the new loan records of this call.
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
     * 导入辅导员以及班主任数据与学生的关系
     *
     * @param path 文件绝对路径
     */
    public String importxsxxUserLeader(String path, String jobId, String importType) {
        // Reads rows linking students to a counselor or head teacher; jobId is the default job for
        // rows that do not give their own.
        List<ImportXsxxUserLeaderVo> vos = ExcelUtils.importExcel(path,
                1,
                1,
                ImportXsxxUserLeaderVo.class);

        // Rows with student number, name, teacher number and teacher all empty are dropped.
        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getTeacherNo()) && StrUtil.isEmpty(e.getTeacher()));

        // In "ql" mode, before the process starts, every existing link of each distinct teacher,
        // job and type in the sheet is removed through unbindRx, so the sheet replaces them.
        if (Objects.equals(importType, "ql")) {
            Set<String> mapKeyList = new HashSet<>();
            for (ImportXsxxUserLeaderVo vo : vos) {
                // The three values are joined with "-", and the set keeps each combination once.
                String mapKey = StrUtil.format("{}-{}-{}", vo.getTeacherNo(), vo.getJobId(jobId), vo.getFdyType());
                mapKeyList.add(mapKey);
            }
            for (String teacherNoJobType : mapKeyList) {
                // Splitting on "-" gives the three parts back only when none of them contains "-".
                List<String> split = StrUtil.split(teacherNoJobType, "-");
                coreUserLeaderService.getBaseMapper().unbindRx(split.get(0), null, split.get(1), split.get(2));
            }
        }

        CoreLogProcess process = coreLogService.addProcess("绑定辅导员-学生关系", vos, new ProcessImportConsumer<ImportXsxxUserLeaderVo>()
        {
            // Caches each teacher's job link for the whole process, so getJobUserByUserNo runs
            // once per teacher number.
            final HashMap<String, CoreJobUser> teacherJobMap = new HashMap<>();
            final List<ImportXsxxUserLeaderVo> failList = new ArrayList<>(1000);

            @Override
            public int accept(List<ImportXsxxUserLeaderVo> list) {

                List<CoreUserLeader> successList = new ArrayList<>(100);

                for (ImportXsxxUserLeaderVo vo : list) {
                    CoreUserLeader userLeader = new CoreUserLeader();
                    // The row's job comes from vo.getJobId(jobId), and the counselor type from the
                    // fdyType column.
                    userLeader.setJobId(vo.getJobId(jobId));
                    userLeader.setType(vo.getFdyType());
                    userLeader.setIsDeleted(0);

                    try {
                        // A class_fdy link must carry a counselor type.
                        if (Objects.equals(userLeader.getJobId(), "class_fdy") && StrUtil.isEmpty(userLeader.getType())) {
                            throw new ValidateException("辅导员必须填写类型");
                        }
                        CoreJobUser teacherJob = teacherJobMap.get(vo.getTeacherNo());
                        if (teacherJob == null) {
                            teacherJob = coreUserService.getBaseMapper().getJobUserByUserNo(vo.getTeacherNo(), userLeader.getJobId());
                        }
                        // The teacher must hold the job; the message names 辅导员 for class_fdy and
                        // 班主任 otherwise.
                        Validator.validateNotNull(teacherJob, "该工号对应的人员不是" + (StrUtil.equals(userLeader.getJobId(), "class_fdy") ? "辅导员" : "班主任"));
                        userLeader.setUserId(teacherJob.getUserId());

                        teacherJobMap.put(vo.getTeacherNo(), teacherJob);

                        // The student must be cached with a non-empty id.
                        RedisUser student = coreUserService.getRedisDataService().getUser(vo.getNo(), true);
                        Validator.validateNotEmpty(student.getId(), "学号不存在或填写有误");
                        userLeader.setTargetId(student.getId());
                        successList.add(userLeader);

                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }

                }
                // Inserts the links of this call without deleting matching stored ones first.
                coreUserService.getCoreUserLeaderService().getBaseMapper().batchUserLeader(successList);
                return successList.size();
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportXsxxUserLeaderVo.class, "导入失败的数据", "", null);
            }
        });
        return process.getId();
    }


    public String unbindUserLeaderRx(String filePath, String jobId) {
        // Reads the same sheet layout as the binding import; each row names the link to remove.
        List<ImportXsxxUserLeaderVo> vos = ExcelUtils.importExcel(filePath,
                1,
                1,
                ImportXsxxUserLeaderVo.class);
        CoreLogProcess process = coreLogService.addProcess("解除辅导员关系", vos, new ProcessImportConsumer<ImportXsxxUserLeaderVo>()
        {

            @Override
            public int accept(List<ImportXsxxUserLeaderVo> list) {

                for (ImportXsxxUserLeaderVo vo : list) {
                    // Every row goes to unbindRx as written, without removeSymbol or validation.
                    coreUserLeaderService.getBaseMapper().unbindRx(vo.getTeacherNo(), vo.getNo(), vo.getJobId(jobId), vo.getFdyType());
                }
                // The count is every row handed to this call.
                return list.size();
            }

            @Override
            public String getFailFile() {
                // No row can fail here, so the fail file is an empty string.
                return "";
            }
        });
        return process.getId();

    }



    /**
     * 学生状态信息导入
     *
     * @param path 保存在磁盘的文件绝对路径
     */
    public String importXstz(String path) {
        // Reads student status rows covering the difficulty flags, off-campus lodging, address and
        // dynamic path.
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path,
                1,
                1,
                XsxxzxUserStatusVo.class);

        // Only the users from jobIdGetUser can be changed; others fail.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();

        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        // Drops rows that repeat by XsxxzxUserStatusVo.equals and rows missing a number or a name.
        List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUser> successList1 = new ArrayList<>();
        List<CoreUserCommunication> successList2 = new ArrayList<>();

        // The cu, cui and cuc conditions are aliases used by the statusList query, keeping only
        // undeleted rows of each joined table.
        QueryWrapper<CoreUserInfo> wrapper = new QueryWrapper<>();
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cui.is_deleted", 0);
        wrapper.eq("cuc.is_deleted", 0);


        // The current status of all students, not only those the operator manages.
        List<XsxxzxUserStatusVo> list = coreUserInfoService.getBaseMapper().statusList(wrapper);

        // Each snapshot row gets an id of its own (list carries the info rows' ids), so a later import can snapshot again.
        List<CoreUserStatusData> coreUserStatusData = BeanUtil.copyToList(list, CoreUserStatusData.class, CopyOptions.create().setIgnoreProperties("id"));

        // Every status row is saved as a snapshot before any sheet row is handled, even if every
        // row later fails.
        coreUserStatusDataService.saveBatch(coreUserStatusData);

        // All undeleted dynamic entries, searched in memory for each row's path.
        List<CoreUserDynamic> dynamicList = coreUserDynamicService.list(new LambdaQueryWrapper<CoreUserDynamic>()
                .eq(CoreUserDynamic::getIsDeleted, 0));

        // Status rows keyed by user id supply the id of each student's info record.
        Map<String, XsxxzxUserStatusVo> byId = CollUtil.fieldValueMap(list, "userId");
        // Communication records keyed by user id; the school address from the sheet is written
        // onto them.
        Map<Object, CoreUserCommunication> txxx = CollUtil.fieldValueMap(coreUserCommunicationService.list(new LambdaQueryWrapper<CoreUserCommunication>()
                .eq(CoreUserCommunication::getIsDeleted, 0)), "userId");

        CoreLogProcess process = coreLogService.addProcess("导入学生状态", collect, new ProcessImportConsumer<XsxxzxUserStatusVo>()
        {

            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {

                    removeSymbol(vo);
                    try {
                        String[] excludeFields = {"userName", "userNo"};
                        // Fails a row whose fields other than userName and userNo are all null.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");


                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        // Each enum lookup returning null fails the row at the checks below.
                        String xy = coreUserService.getEnumValue("xy_difficulty", vo.getXyDifficulty());
                        // Each difficulty lookup reads its own column of the sheet.
                        String jj = coreUserService.getEnumValue("jj_difficulty", vo.getJjDifficulty());
                        String xl = coreUserService.getEnumValue("xl_difficulty", vo.getXlDifficulty());
                        String xwzs = coreUserService.getEnumValue("is_xwzs", vo.getIsXwzs());


                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateNotNull(xy, "学业困难填写格式有误");
                        Validator.validateNotNull(jj, "经济困难填写格式有误");
                        Validator.validateNotNull(xl, "心理困难填写格式有误");
                        Validator.validateNotNull(xwzs, "校外住宿填写格式有误");

                        // When isXwzs is "1", an address is required.
                        if (StrUtil.equals(vo.getIsXwzs(), "1") && StrUtil.isEmpty(vo.getAddress())) {
                            throw new ValidateException("校外住宿为”是“时，请填写校外住址");
                        }


                        // A path such as "A-B-C" is resolved step by step: A by name anywhere,
                        // then B by name under A's id, then C under B's; the user ends up with C's
                        // id.
                        if (StrUtil.contains(vo.getDynamic(), "-")) {
                            String[] split = vo.getDynamic().split("-");
                            String parent = "";
                            for (String s : split) {
                                CoreUserDynamic coreUserDynamic = null;
                                if (StrUtil.isEmpty(parent)) {
                                    coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(s, item.getName()));
                                } else {
                                    String finalParent = parent;
                                    coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(s, item.getName()) && StrUtil.equals(finalParent, item.getParent()));
                                }
                                Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                                parent = coreUserDynamic.getId();
                                // coreUser is the object held in byNo, so this change is seen by
                                // every later row of the run.
                                coreUser.setDynamicId(coreUserDynamic.getId());
                            }
                        } else {
                            // A single name is matched anywhere in the tree, without a parent
                            // check.
                            CoreUserDynamic coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(vo.getDynamic(), item.getName()));
                            Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                            coreUser.setDynamicId(coreUserDynamic.getId());
                        }

                        // one is null when the student has no row in the status list; such a row
                        // is recorded as a failure.
                        XsxxzxUserStatusVo one = byId.get(coreUser.getId());
                        Validator.validateNotNull(one, "学生状态信息不存在");

                        // isSsmz is not in the sheet: left out, so the stored value stays.
                        CoreUserInfo coreUserInfo = BeanUtil.copyProperties(vo, CoreUserInfo.class, "isSsmz");

                        // A student with no undeleted communication row is recorded as a failure.
                        CoreUserCommunication coreUserCommunication = txxx.get(coreUser.getId());
                        Validator.validateNotNull(coreUserCommunication, "学生通讯信息不存在");

                        // The school address is replaced with the sheet's address, blank included.
                        coreUserCommunication.setSchoolAddress(vo.getAddress());

                        coreUserInfo.setUserId(coreUser.getId());
                        // The id comes from the status row, so saveOrUpdateBatch updates the
                        // stored info record rather than inserting one.
                        coreUserInfo.setId(one.getId());
                        successList.add(coreUserInfo);
                        successList1.add(coreUser);
                        successList2.add(coreUserCommunication);
                    } catch (ValidateException v) {

                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();

                // Info, user and communication records are written as three separate batches.
                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserService.saveOrUpdateBatch(successList1);
                coreUserCommunicationService.saveOrUpdateBatch(successList2);

                successList.clear();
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
     * 学生动态导入
     *
     * @param path 保存在磁盘的文件绝对路径
     */
    public String importxsdt(String path) {
        // Reads status rows but uses only the number, name and dynamic path.
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path,
                1,
                1,
                XsxxzxUserStatusVo.class);

        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();

        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        // Users whose dynamic changes; written after each call, along with a snapshot of their old
        // dynamic.
        List<CoreUser> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();

        List<CoreUserDynamic> dynamicList = coreUserDynamicService.list(new LambdaQueryWrapper<CoreUserDynamic>()
                .eq(CoreUserDynamic::getIsDeleted, 0));

        CoreLogProcess process = coreLogService.addProcess("导入学生状态", collect, new ProcessImportConsumer<XsxxzxUserStatusVo>()
        {

            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {

                    removeSymbol(vo);
                    try {
                        String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");


                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // The old dynamic is read before the path loop overwrites it on the shared
                        // user object.
                        String oldDynamicId = coreUser.getDynamicId();

                        // A path with "-" is resolved level by level, each segment matched under
                        // the previous one's id.
                        if (StrUtil.contains(vo.getDynamic(), "-")) {
                            String[] split = vo.getDynamic().split("-");
                            String parent = "";
                            for (String s : split) {
                                CoreUserDynamic coreUserDynamic = null;
                                if (StrUtil.isEmpty(parent)) {
                                    coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(s, item.getName()));
                                } else {
                                    String finalParent = parent;
                                    coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(s, item.getName()) && StrUtil.equals(finalParent, item.getParent()));
                                }
                                Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                                parent = coreUserDynamic.getId();
                                coreUser.setDynamicId(coreUserDynamic.getId());
                                // The row's dynamic text is replaced with the resolved id as each
                                // segment is found.
                                vo.setDynamic(coreUserDynamic.getId());
                            }
                        } else {
                            CoreUserDynamic coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(vo.getDynamic(), item.getName()));
                            Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                            coreUser.setDynamicId(coreUserDynamic.getId());
                            vo.setDynamic(coreUserDynamic.getId());
                        }

                        // byNo holds the same object that coreUser points to, so the stored dynamic
                        // is the one read before the dynamic loop above overwrote it.
                        CoreUser oldUser = byNo.get(vo.getUserNo());
                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(oldUser.getId());
                        // An empty old dynamic is stored as a single space.
                        oldDate.setDynamic(StrUtil.isEmpty(oldDynamicId)?" ":oldDynamicId);
                        oldList.add(oldDate);

                        successList.add(coreUser);
                    } catch (ValidateException v) {

                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();

                // Writes the users, then the snapshots of their old dynamic.
                coreUserService.saveOrUpdateBatch(successList);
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

    public String importJjkn(String path) {
        // Imports only the economic difficulty value, snapshotting the old one first.
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        //所属学生
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        // Users the operator may manage, keyed by number.
        final Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        final List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();
        // Info records of all students, loaded once and keyed by user id.
        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(DaoBase::getIsDeleted, 0));
        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");
        CoreLogProcess process = coreLogService.addProcess("导入经济困难", collect, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        // The enum lookup only validates the text; the sheet's own text is what
                        // gets stored.
                        String jj = coreUserService.getEnumValue("jj_difficulty", vo.getJjDifficulty());
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateNotNull(jj, "经济困难填写格式有误");
                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());
                        // A student without an info record gets a new one tied to their id.
                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();
                            coreUserInfo.setUserId(coreUser.getId());
                        }
                        //备份原始数据
                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        // An empty old value is stored in the snapshot as a single space.
                        oldDate.setJjDifficulty(StrUtil.isEmpty(coreUserInfo.getJjDifficulty()) ? " " : coreUserInfo.getJjDifficulty());
                        oldList.add(oldDate);

                        coreUserInfo.setJjDifficulty(vo.getJjDifficulty());
                        successList.add(coreUserInfo);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                final int i = successList.size();
                // Writes the info records and then the snapshots.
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

    public String importXlkn(String path) {
        // Imports only the psychological difficulty value, following the same steps as importJjkn.
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        //所属学生
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        final Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        final List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();
        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(DaoBase::getIsDeleted, 0));
        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");
        CoreLogProcess process = coreLogService.addProcess("导入心理困难", collect, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        // The lookup against xl_difficulty validates the text; the sheet's own
                        // value is stored.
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
                        // The snapshot keeps the old value, or a single space when it was empty.
                        oldDate.setXlDifficulty(StrUtil.isEmpty(coreUserInfo.getXlDifficulty()) ? " " : coreUserInfo.getXlDifficulty());
                        oldList.add(oldDate);

                        coreUserInfo.setXlDifficulty(vo.getXlDifficulty());
                        successList.add(coreUserInfo);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                final int i = successList.size();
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

    public String importXykn(String path) {
        // Imports only the academic difficulty value, following the same steps as importJjkn.
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        //所属学生
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        final Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        final List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();
        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(DaoBase::getIsDeleted, 0));
        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");
        CoreLogProcess process = coreLogService.addProcess("导入学业困难", collect, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        // The lookup against xy_difficulty validates the text; the sheet's own
                        // value is stored.
                        String xy = coreUserService.getEnumValue("xy_difficulty", vo.getXyDifficulty());
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateNotNull(xy, "学业困难填写格式有误");
                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());
                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();
                            coreUserInfo.setUserId(coreUser.getId());
                        }
                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        // The snapshot keeps the old value, or a single space when it was empty.
                        oldDate.setXyDifficulty(StrUtil.isEmpty(coreUserInfo.getXyDifficulty()) ? " " : coreUserInfo.getXyDifficulty());
                        oldList.add(oldDate);

                        coreUserInfo.setXyDifficulty(vo.getXyDifficulty());
                        successList.add(coreUserInfo);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                final int i = successList.size();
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

    public String importXwzs(String path) {
        // Imports the off-campus lodging flag and its address, updating both info and
        // communication records.
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        //所属学生
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        final Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        final List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserCommunication> successList1 = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();
        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(DaoBase::getIsDeleted, 0));
        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");
        // Communication records keyed by user id; missing ones are created per row.
        Map<Object, CoreUserCommunication> txxx = CollUtil.fieldValueMap(coreUserCommunicationService.list(new LambdaQueryWrapper<CoreUserCommunication>().eq(DaoBase::getIsDeleted, 0)), "userId");
        CoreLogProcess process = coreLogService.addProcess("导入校外住宿", collect, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        String xwzs = coreUserService.getEnumValue("is_xwzs", vo.getIsXwzs());
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateNotNull(xwzs, "校外住宿填写格式有误");
                        // Here the address is required when isXwzs reads "是"; importXstz compares
                        // with "1" instead.
                        if (StrUtil.equals(vo.getIsXwzs(), "是") && StrUtil.isEmpty(vo.getAddress())) {
                            throw new ValidateException("校外住宿为”是“时，请填写校外住址");
                        }
                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());
                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();
                            coreUserInfo.setUserId(coreUser.getId());
                        }
                        //校外住宿地址
                        CoreUserCommunication coreUserCommunication = txxx.get(coreUser.getId());
                        // A student without a communication record gets a new one tied to their
                        // id.
                        if (ObjectUtil.isEmpty(coreUserCommunication)) {
                            coreUserCommunication = new CoreUserCommunication();
                            coreUserCommunication.setUserId(coreUser.getId());
                        }

                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        oldDate.setIsXwzs(StrUtil.isEmpty(coreUserInfo.getIsXwzs()) ? " " : coreUserInfo.getIsXwzs());
                        // Both the old flag and the old address are kept, each as a single space
                        // when empty.
                        oldDate.setAddress(StrUtil.isEmpty(coreUserCommunication.getSchoolAddress()) ? " " : coreUserCommunication.getSchoolAddress());
                        oldList.add(oldDate);

                        coreUserInfo.setIsXwzs(vo.getIsXwzs());
                        successList.add(coreUserInfo);

                        // The sheet's address replaces the school address, blank included.
                        coreUserCommunication.setSchoolAddress(vo.getAddress());
                        successList1.add(coreUserCommunication);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                final int i = successList.size();
                coreUserInfoService.saveOrUpdateBatch(successList);
                // Writes info, then communication, then the snapshots.
                coreUserCommunicationService.saveOrUpdateBatch(successList1);
                coreUserStatusDataService.saveBatch(oldList);
                successList.clear();
                successList1.clear();
                oldList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // The fail file for this import is given the name 导入校外住宿.xls.
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "导入校外住宿.xls");
            }
        });
        return process.getId();
    }

    public String importZjxy(String path) {
        // Imports only the religion value, following the same steps as importJjkn.
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        //所属学生
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        final Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        final List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();
        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(DaoBase::getIsDeleted, 0));
        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");
        CoreLogProcess process = coreLogService.addProcess("导入宗教信仰", collect, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        // The lookup against religion_status validates the text; the sheet's own
                        // value is stored.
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
                        // The snapshot keeps the old religion, or a single space when it was
                        // empty.
                        oldDate.setReligion(StrUtil.isEmpty(coreUserInfo.getReligion()) ? " " : coreUserInfo.getReligion());
                        oldList.add(oldDate);

                        coreUserInfo.setReligion(vo.getReligion());
                        successList.add(coreUserInfo);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                final int i = successList.size();
                // Writes the info records and then the snapshots.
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
}
