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
    /**
     * Lazy injection postpones resolving this service until its first use, which keeps it out of
     * the startup dependency graph of this bean.
     */
    @Resource
    @Lazy
    CoreUserLeaderService coreUserLeaderService;
    @Resource
    @Lazy
    CoreUserDynamicService coreUserDynamicService;

    /**
     * 批量导入学院或部门
     */
    public String importOrgan(String path) {
        List<ImportOrganVo> organExcel = ExcelUtils.importExcel(path, 1, 1, ImportOrganVo.class);

        // Rows with name, type and enable flag all empty are dropped here, so rows that are only
        // blank do not show up in the failure file.
        organExcel.removeIf(item -> StrUtil.isEmpty(item.getName()) && StrUtil.isEmpty(item.getType()) && StrUtil.isEmpty(item.getIsUsed()));

        List<ImportOrganVo> failList = new ArrayList<>(100);//学院/部门导入失败的集合
        List<CoreModeOrgan> successList = new ArrayList<>(100);//学院/部门导入成功的集合
        Map<String, CoreModeOrgan> organMap = this.getOrganMap(1);//学院/部门旧数据

        // addProcess takes the rows and a consumer. Values that accept changes (failList,
        // successList, organMap) are held by this method and shared across every call the process
        // makes.
        CoreLogProcess pro = coreLogService.addProcess("导入学院/部门", organExcel, new ProcessImportConsumer<ImportOrganVo>() {
            @Override
            public int accept(List<ImportOrganVo> orgs) {
                String no = null;//组织号
                for (ImportOrganVo vo : orgs) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(StrUtil.isEmpty(vo.getType()) && StrUtil.isEmpty(vo.getName()), "数据填写不完整");
                        Validator.validateNotEmpty(vo.getName(), "未填写名称");
                        Validator.validateNotEmpty(vo.getType(), "未填写类型");
                        // organMap starts with existing level 1 rows and gets each accepted row
                        // added below, so a name already in the database and a name repeated
                        // further down the sheet are both rejected.
                        Validator.validateEmpty(organMap.get(vo.getName()), "该学院已存在或者已经在表格中重复");
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                        continue;
                    }

                    // The check above means every row that reaches here has no entry in organMap,
                    // so organ is always null and a new record is always built.
                    CoreModeOrgan organ = organMap.get(vo.getName());
                    if (ObjectUtil.isEmpty(organ)) {
                        // The first new organisation in a batch starts from the number after the
                        // current one (stringAdd of setNumber(null, null)); after that, each new
                        // row feeds the previous number back into setNumber.
                        if (no == null) {
                            no = stringAdd(coreUserService.getCoreModeOrganService().setNumber(null, null));
                        }
                        organ = new CoreModeOrgan();
                        no = coreUserService.getCoreModeOrganService().setNumber(no, null);
                        organ.setNo(no);

                        // Sort is the current maximum sort among undeleted level 1 rows plus one.
                        // The maximum is read again for each row, and rows in this batch are not
                        // in the database yet, so new rows in one batch can get the same sort
                        // value.
                        organ.setSort(((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).max(new LambdaQueryWrapper<CoreModeOrgan>()
                                .eq(DaoBase::getIsDeleted, 0)
                                .eq(CoreModeOrgan::getLevel, 1)) + 1);
                        organ.setCreateTime(DateUtil.date());
                        organ.setLevel(1);
                    }
                    organ.setUpdateTime(DateUtil.date());
                    organ.setIsDeleted(0);
                    // An empty type or enable flag becomes 1. A value that is not a number makes
                    // Convert.toInt return null rather than throw, so that row is still accepted.
                    organ.setType(Convert.toInt(StrUtil.emptyToDefault(vo.getType(), "1")));
                    organ.setIsUsed(Convert.toInt(StrUtil.emptyToDefault(vo.getIsUsed(), "1")));
                    organ.setName(vo.getName());
                    // Colleges and departments are top-level nodes, so parent is an empty string,
                    // not null.
                    organ.setParent("");

                    successList.add(organ);
                    organMap.put(vo.getName(), organ);
                }
                // The count is taken before clear(), because successList is shared across calls to
                // accept and has to be emptied before the next batch.
                int i = successList.size();
                if (CollUtil.isNotEmpty(successList)) {
                    // Rows are written in descending order of their organisation number, so the
                    // batch insert sees the newest numbers first; the order only changes which row
                    // is written first, not which rows are written.
                    successList.sort(Comparator.comparing(CoreModeOrgan::getNo).reversed());
                    ((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).batchOrgan(successList);
                }
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportOrganVo.class, StrUtil.EMPTY, StrUtil.EMPTY, StrUtil.EMPTY);
            }
        });
        return pro.getId();
    }

    /**
     * 批量导入专业
     */
    public String importMajor(String path) {
        List<ImportMajorVo> majorExcel = ExcelUtils.importExcel(path, 1, 1, ImportMajorVo.class);
        majorExcel.removeIf(item -> StrUtil.isEmpty(item.getOrganName()) && StrUtil.isEmpty(item.getMajor()) && StrUtil.isEmpty(item.getIsUsed()));

        List<ImportMajorVo> failList = new ArrayList<>(100);//专业导入失败的集合
        List<CoreModeOrgan> successList = new ArrayList<>(100);//专业导入成功的集合
        Map<String, CoreModeOrgan> organMap = this.getOrganMap(1);//学院/部门旧数据
        Map<String, CoreModeOrgan> majorMap = this.getOrganMap(2);//专业旧数据
        Map<String, CoreModeOrgan> organAllMap = this.getAllOrganMap();
        Map<String, Object> countMap = new HashMap<>(100);

        CoreLogProcess pro = coreLogService.addProcess("导入专业", majorExcel, new ProcessImportConsumer<ImportMajorVo>() {
            @Override
            public int accept(List<ImportMajorVo> majors) {
                for (ImportMajorVo vo : majors) {
                    removeSymbol(vo);
                    try {
                        // organAllMap is taken from getAllOrganMap, so a major name that matches
                        // any existing organisation name is rejected, not only an existing major.
                        CoreModeOrgan existing = organAllMap.get(vo.getMajor());
                        Validator.validateEmpty(existing, "该专业已存在");
                        Validator.validateFalse(StrUtil.isEmpty(vo.getMajor()) && StrUtil.isEmpty(vo.getOrganName()), "信息填写不完整");
                        Validator.validateNotEmpty(vo.getOrganName(), "未填写学院名称");
                        Validator.validateNotEmpty(vo.getMajor(), "未填写专业");
                        CoreModeOrgan organ = organMap.get(vo.getOrganName());
                        Validator.validateNotNull(organ, "学院名称填写有误");
                        Validator.validateEmpty(majorMap.get(vo.getMajor()), "该专业已存在或在表格中重复");
                        // The parent has to be a college (type 1). An organisation with another
                        // type is rejected as a department entered in place of a college.
                        Validator.validateNotEqual(organ.getType(), 1, "学院填错部门");

                        CoreModeOrgan major = majorMap.get(vo.getMajor());
                        // countMap keeps, for each college name, the next number to hand out for
                        // its majors. The first major under a college asks setNumber for a start
                        // value from the college's number and id; each later one takes the value
                        // after it.
                        Object zjh = countMap.get(organ.getName());
                        if (ObjectUtil.isEmpty(major)) {
                            if (zjh == null) {
                                String no = coreUserService.getCoreModeOrganService().setNumber(organ.getNo(), organ.getId());
                                countMap.put(organ.getName(), no);
                                zjh = no;
                            }
                            major = new CoreModeOrgan();
                            major.setLevel(2);
                            major.setCreateTime(DateUtil.date());
                            // The number taken here is the one before stringAdd. For example, if
                            // setNumber returns a start value S, the first major gets S, the map
                            // then holds stringAdd(S), and the second major gets that.
                            major.setNo(String.valueOf(zjh));
                            countMap.put(organ.getName(), stringAdd((String) countMap.get(organ.getName())));
                            major.setSort(((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).max(new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(DaoBase::getIsDeleted, 0)
                                    .eq(CoreModeOrgan::getLevel, 2)) + 1);
                        }
                        major.setUpdateTime(DateUtil.date());
                        major.setIsDeleted(0);
                        major.setType(2);
                        major.setIsUsed(Convert.toInt(StrUtil.emptyToDefault(vo.getIsUsed(), "1")));
                        major.setName(vo.getMajor());
                        major.setParent(organ.getId());

                        successList.add(major);
                        // Adding the new major here makes a duplicate further down the sheet fail
                        // the majorMap check above.
                        majorMap.put(major.getName(), major);
                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }
                }
                // saveBathOrgan writes this batch and returns how many rows it counts as
                // successful.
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
        List<ImportClassVo> classExcel = ExcelUtils.importExcel(path, 1, 1, ImportClassVo.class);
        // distinct() relies on ImportClassVo equality, so only rows that compare equal are merged
        // before checking; other repeats are caught by the classMap check.
        classExcel = classExcel.stream().distinct().collect(Collectors.toList());
        classExcel.removeIf(item -> StrUtil.isEmpty(item.getName()) && StrUtil.isEmpty(item.getMajor()));

        List<ImportClassVo> failList = new ArrayList<>(100);//班级导入失败
        List<CoreModeOrgan> successList = new ArrayList<>(100);//班级导入成功
        Map<String, CoreModeOrgan> classMap = this.getOrganMap(3);
        Map<String, CoreModeOrgan> majorMap = this.getOrganMap(2);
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
                        // classMap holds existing level 3 rows plus every class accepted in this
                        // import, so a class name must be unique across all majors, not only
                        // within its parent.
                        Validator.validateEmpty(classMap.get(vo.getName()), "该班级已存在或者在表格中重复");

                        CoreModeOrgan organ = classMap.get(vo.getName());
                        // Class numbers are counted per major name, the same way majors are
                        // counted per college name in importMajor.
                        Object zjh = countMap.get(major.getName());//组件号
                        if (organ == null) {
                            if (zjh == null) {
                                String no = coreUserService.getCoreModeOrganService().setNumber(major.getNo(), major.getId());
                                countMap.put(major.getName(), no);
                                zjh = no;
                            }
                            organ = new CoreModeOrgan();
                            organ.setNo(String.valueOf(zjh));
                            countMap.put(major.getName(), stringAdd((String) countMap.get(major.getName())));
                            organ.setSort(((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).max(new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(DaoBase::getIsDeleted, 0)
                                    .eq(CoreModeOrgan::getLevel, 3)) + 1);
                            organ.setLevel(3);
                            organ.setCreateTime(DateUtil.date());
                        }
                        organ.setUpdateTime(DateUtil.date());
                        organ.setIsDeleted(0);
                        organ.setType(2);
                        organ.setName(vo.getName());
                        organ.setIsUsed(Convert.toInt(StrUtil.emptyToDefault(vo.getIsUsed(), "1")));
                        organ.setParent(major.getId());

                        successList.add(organ);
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
        List<ImportAllVo> allExcel = ExcelUtils.importExcel(path, 1, 1, ImportAllVo.class);
        // An empty or unreadable sheet throws right away, before any progress record is created.
        if (allExcel == null || allExcel.isEmpty()) {
            throw new ApiException("无法读取表格数据");
        }
        allExcel.removeIf(item -> StrUtil.isEmpty(item.getOrganName()) && StrUtil.isEmpty(item.getMajorName()) && StrUtil.isEmpty(item.getClassName()));

        List<ImportAllVo> failList = new ArrayList<>(100);
        Map<String, CoreModeOrgan> collegeMap = this.getOrganMap(1);
        Map<String, CoreModeOrgan> majorMap = this.getOrganMap(2);
        Map<String, CoreModeOrgan> classMap = this.getOrganMap(3);
        CoreLogProcess pro = coreLogService.addProcess("导入全部组织架构", allExcel, new ProcessImportConsumer<ImportAllVo>() {
            @Override
            public int accept(List<ImportAllVo> alls) {
                List<CoreModeOrgan> collegeList = new ArrayList<>(100);
                List<CoreModeOrgan> majorList = new ArrayList<>(100);
                List<CoreModeOrgan> clsList = new ArrayList<>(100);

                // Colleges are handled first so that majors in the same batch can find their
                // parent in collegeList. Majors are written and added to majorMap before classes
                // are processed, so classes can point to the ids of majors just written.
                bathSaveCollege(alls, collegeMap, collegeList);
                Map<String, Object> countMap = new HashMap<>(100);
                bathSaveMajor(alls, majorMap, majorList, countMap, collegeList);

                // Empty entries in majorList are removed before the batch insert.
                majorList = majorList.stream().filter(ObjectUtil::isNotEmpty).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(majorList)) {
                    ((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).batchOrgan(majorList);
                    majorList.forEach(major -> majorMap.put(major.getName(), major));
                }

                // majorMps is keyed by the name field and holds only the majors written in this
                // batch; it is what saveBathClass gets for looking up majors.
                Map<String, CoreModeOrgan> majorMps = CollUtil.fieldValueMap(majorList, "name");
                // A new empty count map is passed for each batch, so class numbering under a major
                // starts again from setNumber on every call to accept.
                return saveBathClass(alls, failList, collegeMap, classMap, majorMps, new HashMap<>(100), clsList);
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, ImportAllVo.class, StrUtil.EMPTY, StrUtil.EMPTY, StrUtil.EMPTY);
            }
        });
        return pro.getId();
    }
}
