package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.controller.PcIndexController;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.mapper.CoreUserScholarshipMapper;
import com.velvavia.zhxg.mapper.CoreUserStipendMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;
import com.velvavia.zhxg.pojos.dao.CoreUserStipend;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dto.templateVo.ScholarshipVo;
import com.velvavia.zhxg.pojos.dto.templateVo.StipendVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserEnumVo;
import com.velvavia.zhxg.pojos.vo.manager.user.ImportUserLeaderOrganVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

@SuppressWarnings("ConstantConditions")
@Service
public class ImportService {

    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreEnumService coreEnumService;
    @Resource
    CoreLogService coreLogService;
    @Resource
    CoreUserScholarshipService coreUserScholarshipService;
    @Resource
    CoreUserStipendService coreUserStipendService;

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
        // Sheet data is read from row index 1 with a header index of 1; every later step works on
        // this list.
        List<ImportUserLeaderOrganVo> vos = ExcelUtils.importExcel(path, 1, 1, ImportUserLeaderOrganVo.class);
        // Rows where organ name, teacher number and teacher name are all blank are dropped before
        // the job starts, so they are neither imported nor counted as failures.
        vos.removeIf(e -> StrUtil.isEmpty(e.getOrganName()) && StrUtil.isEmpty(e.getTeacherNo()) && StrUtil.isEmpty(e.getTeacher()));
        List<ImportUserLeaderOrganVo> failList = new ArrayList<>(1000);
        List<CoreUserLeader> successList = new ArrayList<>(100);
        // 用于查询该组织类型的对应数据
        Map<String, CoreModeOrgan> organMap = getOrganMap(OrgType);
        CoreLogProcess process = coreLogService.addProcess("导入组织关联学生", vos,
                new ProcessImportConsumer<ImportUserLeaderOrganVo>() {
                    @Override
                    public int accept(List<ImportUserLeaderOrganVo> list) {
                        int i = 0;
                        for (ImportUserLeaderOrganVo vo : list) {
                            removeSymbol(vo);
                            try {
                                // A row passes this check if either the name or the number is
                                // filled in, but only the number is used to look up the teacher.
                                Validator.validateFalse(StrUtil.isEmpty(vo.getTeacher()) && StrUtil.isEmpty(vo.getTeacherNo()), "填写信息不正确");
                                // The teacher is looked up by number alone; a blank number fails
                                // at the next check because the returned user has no id.
                                RedisUser teacher = coreUserService.getRedisDataService().getUser(vo.getTeacherNo(), true);
                                Validator.validateNotEmpty(teacher.getId(), "工号填写有误");
                                // The number stored on the found user must equal the one in the
                                // sheet exactly.
                                Validator.validateEqual(teacher.getNo(), vo.getTeacherNo(), "工号跟姓名不匹配");
                                CoreJobUser jobUser = coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectOne(new LambdaQueryWrapper<CoreJobUser>().eq(CoreJobUser::getIsDeleted, 0)
                                        .eq(CoreJobUser::getUserId, teacher.getId()).eq(CoreJobUser::getJobId, jobId).last("limit 1"));
                                // The teacher must already hold the target job, checked among
                                // non-deleted job rows. The message names 辅导员 only when jobId is
                                // "class_fdy" and 班主任 for any other job.
                                Validator.validateNotNull(jobUser, "该工号对应的人员不是" + (StrUtil.equals(jobId, "class_fdy") ? "辅导员" : "班主任"));
                                // Organs are matched by exact name, using the map built once for
                                // this organ type before the job starts.
                                CoreModeOrgan organ = organMap.get(vo.getOrganName());
                                Validator.validateNotNull(organ, "组织不存在");
                                List<String> idList = null;
                                // Organ types 1, 2 and 3 select students by department, major or
                                // class number. Any other value leaves idList null.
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
                                // The Redis lookup turns student ids into users. An empty result
                                // fails the whole row, not just single students.
                                List<RedisUser> user = coreUserService.getRedisDataService().getUser(idList);
                                if (CollUtil.isEmpty(user)) {
                                    throw new ValidateException("该组织没有学生");
                                }
                                user.forEach(e -> {
                                    // Only users with an id and enum type "1" become targets; all
                                    // other users are skipped without error.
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
                                // The count is rows that passed, not links created; one row can
                                // add many links, or none if all are filtered out.
                                i++;
                            } catch (ValidateException e) {
                                vo.setFail(e.getMessage());
                                failList.add(vo);
                            }
                        }
                        // successList is shared by every batch of the job. importFdyStudent clears
                        // it, so each batch writes only the links it built itself.
                        importFdyStudent(successList);
                        return i;
                    }

                    @Override
                    public String getFailFile() {
                        // Failed rows keep their error text in the fail field, and the export
                        // writes them back with that text.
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
                // Any existing link with the same user, target and job is removed first, so
                // importing the same data again replaces links instead of duplicating them. Type
                // is added to the match only when it is set.
                LambdaQueryWrapper<CoreUserLeader> wrapper = new TLambdaQueryWrapper<CoreUserLeader>()
                        .eqNotEmpty(CoreUserLeader::getType, coreUserLeader.getType())
                        .eq(CoreUserLeader::getUserId, coreUserLeader.getUserId())
                        .eq(CoreUserLeader::getTargetId, coreUserLeader.getTargetId())
                        .eq(CoreUserLeader::getJobId, coreUserLeader.getJobId());
                coreUserService.getCoreUserLeaderService().remove(wrapper);
            }
            // Links are written in one batch after all removals for the batch are done.
            i = ((CoreUserLeaderMapper) coreUserService.getCoreUserLeaderService().getBaseMapper()).batchUserLeader(successList);
        }
        // The list is cleared even when nothing was written, so the caller always gets it back
        // empty.
        successList.clear();
        return i;
    }

    /**
     * 从excel导入字典数据
     *
     * @param path excel的路径
     */
    public String importUserEnum(String path) {
        List<ImportUserEnumVo> importExcel = ExcelUtils.importExcel(path, 1, 1, ImportUserEnumVo.class);
        // Rows with neither a type description nor a name are dropped before the job starts.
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
        // The allowed types come from the same list the index controller serves. Users write the
        // description, and it is mapped back to the type code.
        List<CoreConfigEnum> data = SpringUtil.getBean(PcIndexController.class).enumTypeList().getData();
        data.stream().filter(ObjectUtil::isNotEmpty).forEach((type) -> {
            // If two types share a description, the later one wins.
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
                        // Any non-deleted entry of the same type with the same ext value rejects
                        // the row, whatever its name.
                        Validator.validateFalse(anExt != null, "该数据值已存在无法重复添加");
                        CoreConfigEnum anEnum = coreEnumService.getOne(new LambdaQueryWrapper<CoreConfigEnum>()
                                .eq(CoreConfigEnum::getType, type)
                                .eq(DaoBase::getIsDeleted, 0)
                                .eq(CoreConfigEnum::getName, vo.getName())
                                .eq(CoreConfigEnum::getExt, vo.getExt())
                                .last("limit 1"));
                        // Duplicates inside the file are caught by matching name and type against
                        // rows already accepted in this job.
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
                // Accepted rows are saved once per batch. The returned count is the size of
                // successList at that point.
                coreEnumService.saveBatch(successList);
                return successList.size();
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
        // Only users returned by jobIdGetUser can receive a record; the error text treats a
        // missing number as out of scope.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        // The map key is the user number. If two users share a number, only one is kept.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // distinct relies on the vo's equals, so identical sheet rows are imported once. Rows
        // without both number and name are dropped before counting.
        List<ScholarshipVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<ScholarshipVo> failList = new ArrayList<>();
        List<CoreUserScholarship> successList = new ArrayList<>();
        List<CoreUserScholarship> list = coreUserScholarshipService.list(new QueryWrapper<CoreUserScholarship>().eq("is_deleted", 0));
        // Existing non-deleted ids are loaded once before the job, so checks do not see rows
        // written during this import.
        Map<String, CoreUserScholarship> byId = CollUtil.fieldValueMap(list, "id");


        CoreLogProcess process = coreLogService.addProcess("导入奖学金信息", collect, new ProcessImportConsumer<ScholarshipVo>() {
            @Override
            public int accept(List<ScholarshipVo> list) {
                for (ScholarshipVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, new String[]{"userName", "userNo"}), "没有数据");

                        Validator.validateNotNull(byNo.get(vo.getUserNo()), "学号不存在或不在管辖范围内");

                        // The id comes from the row's content, so a row matching an existing
                        // record yields the same id and is rejected as a duplicate.
                        String id = encryption(vo);
                        CoreUserScholarship one = byId.get(id);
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
                // The count is taken before the list is cleared for the next batch.
                int i = successList.size();
                ((CoreUserScholarshipMapper) coreUserScholarshipService.getBaseMapper()).saveBatchScholarship(successList);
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
        // Same scope rule as the scholarship import: only users from jobIdGetUser are accepted.
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // Identical rows collapse by equals, and rows missing a number or name are dropped.
        List<StipendVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<StipendVo> failList = new ArrayList<>();
        List<CoreUserStipend> successList = new ArrayList<>();
        List<CoreUserStipend> list = coreUserStipendService.list(new QueryWrapper<CoreUserStipend>().eq("is_deleted", 0));
        // Existing ids are loaded once before the import, so the duplicate check only sees records
        // that existed before it started.
        Map<String, CoreUserStipend> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入助学金信息", collect, new ProcessImportConsumer<StipendVo>() {
            @Override
            public int accept(List<StipendVo> list) {
                for (StipendVo vo : list) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, new String[]{"userName", "userNo"}), "没有数据");

                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // The content-derived id doubles as the duplicate key against existing
                        // stipend rows.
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
                // The count is taken before clearing, so each batch reports only its own rows.
                int i = successList.size();
                ((CoreUserStipendMapper) coreUserStipendService.getBaseMapper()).saveBatchStipend(successList);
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

}
