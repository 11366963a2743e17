package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.zhxg.mapper.CoreUserAlertMapper;
import com.velvavia.zhxg.mapper.CoreUserEvaluationMapper;
import com.velvavia.zhxg.mapper.CoreUserHardMapper;
import com.velvavia.zhxg.mapper.CoreUserSchoolVariationMapper;
import com.velvavia.zhxg.mapper.CoreUserSpecialDifficultyMapper;
import com.velvavia.zhxg.mapper.CoreUserTempDifficultyMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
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
import com.velvavia.zhxg.utils.excel.ExcelUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
    CoreUserSpecialDifficultyService coreUserSpecialDifficultyService;

    @Resource
    CoreUserTempDifficultyService coreUserTempDifficultyService;

    @Resource
    CoreUserEvaluationService coreUserEvaluationService;

    @Resource
    CoreUserAlertService coreUserAlertService;

    @Resource
    CoreUserSchoolVariationService coreUserSchoolVariationService;

    @Resource
    CoreUserHardService coreUserHardService;

    /**
     * Imports special hardship grant rows from the Excel file at path and returns the id of the
     * logged import process.
     */
    public String importSpecialDifficulty(String path){
        //读取excel
        List<SpecialDifficultyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, SpecialDifficultyVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
        // Users are keyed by their "no" field, so each row's userNo is looked up in this map once
        // instead of querying per row.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //接收数据容器构建
        List<SpecialDifficultyVo> collect = importExcel.stream().distinct().filter(obj -> {
            return StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName());
        }).collect(Collectors.toList());
        List<SpecialDifficultyVo> failList = new ArrayList<>();
        List<CoreUserSpecialDifficulty> successList = new ArrayList<>();
        //查询所有存在的唯一键
        List<CoreUserSpecialDifficulty> list = coreUserSpecialDifficultyService.list(new QueryWrapper<CoreUserSpecialDifficulty>().eq("is_deleted", 0));
        // Existing ids are loaded once for the whole import. Only rows with is_deleted = 0 count,
        // so an id matching a deleted record can be inserted again.
        Map<String, CoreUserSpecialDifficulty> byId = CollUtil.fieldValueMap(list, "id");
        //推进导入
        CoreLogProcess process = this.coreLogService.addProcess("导入学生专项困难补助", collect, new ProcessImportConsumer<SpecialDifficultyVo>() {
            @Override
            public int accept(List<SpecialDifficultyVo> list) {
                for (SpecialDifficultyVo vo : list) {
                    // The row is cleaned before validation, so the lookups below see the cleaned
                    // number and name.
                    removeSymbol(vo);
                    try {
                        // Rows read from a file can still be blank here, so this check rejects any
                        // row whose name and number fields are both empty before any lookup.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // The name must match the user found by number exactly. A correct number
                        // with a different name is rejected.
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The derived id is the row's key: a match in byId means an undeleted
                        // record already exists, and the row is rejected instead of inserted.
                        String id = encryption(vo);
                        CoreUserSpecialDifficulty one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserSpecialDifficulty coreUserSpecialDifficulty = BeanUtil.copyProperties(vo, CoreUserSpecialDifficulty.class);
                            // The id from encryption is used as the primary key, so the same row
                            // imported twice maps to the same id.
                            coreUserSpecialDifficulty.setId(id);
                            coreUserSpecialDifficulty.setIsDeleted(0);
                            // The record is linked by the user's internal id, not by the student
                            // number from the file.
                            coreUserSpecialDifficulty.setUserId(coreUser.getId());
                            successList.add(coreUserSpecialDifficulty);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        // A validation failure only marks this row and moves on; the other rows in
                        // the batch are still inserted.
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // The count is taken before the list is cleared, because the return value reports
                // how many rows this batch inserted.
                int i = successList.size();
                ((CoreUserSpecialDifficultyMapper) coreUserSpecialDifficultyService.getBaseMapper()).saveBatch(successList);
                // successList is shared across calls, so clearing it after each insert keeps the
                // next batch from saving these rows again.
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // Rows rejected across all batches go into one export file of the same template
                // type, each carrying its failure message.
                return ExcelUtils.exportList(failList, SpecialDifficultyVo.class, "", "", "");
            }
        });
        return process.getId();
    }


    /**
     * Imports temporary hardship grant rows. Validation, duplicate checks and batching follow
     * importSpecialDifficulty.
     */
    public String importTempDifficulty(String path){
        //读取excel
        List<TempDifficultyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, TempDifficultyVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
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
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The derived id decides between insert and "duplicate data". Matching
                        // against undeleted records only follows importSpecialDifficulty.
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
                ((CoreUserTempDifficultyMapper) coreUserTempDifficultyService.getBaseMapper()).saveBatch(successList);
                // Cleared so the next batch starts empty, because the list outlives a single call.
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
     * Imports comprehensive evaluation rows. Validation, duplicate checks and batching follow
     * importSpecialDifficulty.
     */
    public String importEvaluation(String path){
        //读取excel
        List<EvaluationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, EvaluationVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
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
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The derived id decides between insert and "duplicate data", matched
                        // against undeleted records only.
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
                ((CoreUserEvaluationMapper) coreUserEvaluationService.getBaseMapper()).saveBatch(successList);
                // Cleared so the next batch starts empty, because the list outlives a single call.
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
     * Imports late-return alert rows. Validation, duplicate checks and batching follow
     * importSpecialDifficulty.
     */
    public String importAlert(String path){
        //读取excel
        List<AlertVo> importExcel = ExcelUtils.importExcel(path, 1, 1, AlertVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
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
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The derived id decides between insert and "duplicate data", matched
                        // against undeleted records only.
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
                ((CoreUserAlertMapper) coreUserAlertService.getBaseMapper()).saveBatch(successList);
                // Cleared so the next batch starts empty, because the list outlives a single call.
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
     * Imports student status change rows. Validation, duplicate checks and batching follow
     * importSpecialDifficulty.
     */
    public String importVariation(String path){
        //读取excel
        List<VariationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, VariationVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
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
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The derived id decides between insert and "duplicate data", matched
                        // against undeleted records only.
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
                ((CoreUserSchoolVariationMapper) coreUserSchoolVariationService.getBaseMapper()).saveBatch(successList);
                // Cleared so the next batch starts empty, because the list outlives a single call.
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
     * Imports hardship recognition rows. It matches students by number only, with no name check.
     */
    public String importHard(String path){
        //读取excel
        List<HardVo> importExcel = ExcelUtils.importExcel(path, 1, 1, HardVo.class);
        //查询所有学号对应的用户
        List<CoreUser> coreUsers = this.coreUserService.jobIdGetUser();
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
                        // Unlike the other imports, this one checks only that the student number
                        // exists, not that the name matches it.
                        Validator.validateNotNull(coreUser, "学号不存在或不在管辖范围内");
                        // The derived id decides between insert and "duplicate data", matched
                        // against undeleted records only.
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
                ((CoreUserHardMapper) coreUserHardService.getBaseMapper()).saveBatch(successList);
                // Cleared so the next batch starts empty, because the list outlives a single call.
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
}
