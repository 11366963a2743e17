package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.mapper.CoreUserBorrowingRecordsMapper;
import com.velvavia.zhxg.mapper.CoreUserGradesMapper;
import com.velvavia.zhxg.mapper.CoreUserHonorMapper;
import com.velvavia.zhxg.mapper.CoreUserLoanMapper;
import com.velvavia.zhxg.mapper.CoreUserTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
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
    CoreUserHonorService coreUserHonorService;
    @Resource
    CoreUserBorrowingRecordsService coreUserBorrowingRecordsService;
    @Resource
    CoreUserGradesService coreUserGradesService;
    @Resource
    CoreUserLoanService coreUserLoanService;


    /**
     * 导入学生荣誉情况 模板
     *
     * @param path
     */
    public String importHonor(String path) {
        List<HonorVo> importExcel = ExcelUtils.importExcel(path, 1, 1, HonorVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // distinct() relies on the row class's equals; rows lacking either student number or name
        // are dropped silently here and never appear in the fail file.
        List<HonorVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<HonorVo> failList = new ArrayList<>();
        List<CoreUserHonor> successList = new ArrayList<>();
        List<CoreUserHonor> list = coreUserHonorService.list(new QueryWrapper<CoreUserHonor>().eq("is_deleted", 0));
        // Snapshot of live honor ids taken once before processing; ids added by earlier batches of
        // this same import are not in it, so duplicates within the file rely on the distinct()
        // step above.
        Map<String, CoreUserHonor> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入学生荣誉情况", collect, new ProcessImportConsumer<HonorVo>() {
            @Override
            public int accept(List<HonorVo> list) {
                for (HonorVo vo : list) {
                    // removeSymbol runs before validation and id derivation, so the id is computed
                    // from the cleaned row values.
                    removeSymbol(vo);
                    try {
                        String[] excludeFields = new String[]{"userName", "userNo"};
                        // Rejects a row whose only filled fields are the student name and number,
                        // so there is no content to store.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        // byNo only holds users returned by jobIdGetUser, so a valid number
                        // outside that set is reported the same as a wrong one.
                        Validator.validateNotEmpty(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // Name must match the stored name exactly; any difference in spelling or
                        // spacing fails the row.
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        // The record id is derived from the row itself, so re-importing the same
                        // row yields an id already in byId and is rejected as a duplicate instead
                        // of stored twice.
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
                        // Only ValidateException is caught; each failing row keeps its message and
                        // goes to the fail file, while any other exception aborts the batch.
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // Count is taken before clear(); successList is shared across batches, so it must
                // be emptied after each save or later batches would save these rows again.
                int i = successList.size();
                ((CoreUserHonorMapper) coreUserHonorService.getBaseMapper()).saveBatch(successList);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // failList accumulates across every batch, so the fail file covers the whole
                // import.
                return ExcelUtils.exportList(failList, HonorVo.class, "", "", "");
            }
        });
        // Returns the process id, which callers use to follow progress and fetch the fail file.
        return process.getId();
    }

    /**
     * 导入学生图书借阅情况 模板
     *
     * @param path
     */
    public String importTsjy(String path) {
        List<TsjyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, TsjyVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<TsjyVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<TsjyVo> failList = new ArrayList<>();
        List<CoreUserBorrowingRecords> successList = new ArrayList<>();
        // Live borrowing records snapshot used for duplicate detection by derived id.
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
                        // Unlike honors and grades, no user id is set on the saved record; the row
                        // is linked only through its copied fields.
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserBorrowingRecords one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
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
                // Size read before clear() because the list is reused for the next batch.
                int i = successList.size();
                ((CoreUserBorrowingRecordsMapper) coreUserBorrowingRecordsService.getBaseMapper()).saveBatch(successList);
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
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<GradeVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<GradeVo> failList = new ArrayList<>();
        List<CoreUserGrades> successList = new ArrayList<>();
        // Live grade records snapshot used for duplicate detection by derived id.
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
                            // Links the grade to the matched user by the user's internal id rather
                            // than the student number.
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
                // Size read before clear() because the list is reused for the next batch.
                int i = successList.size();
                ((CoreUserGradesMapper) coreUserGradesService.getBaseMapper()).saveBatch(successList);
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
        // Tag id assigned to every student imported by this method.
        String jxrysTagId = "student_jxrys";
        List<JxVo> importExcel = ExcelUtils.importExcel(path, 1, 1, JxVo.class);
        // Unlike the other imports, rows are not passed through removeSymbol and there is no
        // empty-row check, so any row with a number and name becomes a tag.
        importExcel = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // An empty user set would make the in() clause below empty, so the import is refused
        // before any update.
        if (CollUtil.isEmpty(coreUsers)) {
            throw new ApiException("暂无可操作的学生");
        }
        // Type "1" means replace: the tag is soft-deleted for every student the caller may operate
        // on before the new list is written; any other value only adds tags.
        if (StrUtil.equals(type, "1")) {
            coreUserService.getCoreUserTagService().update(new UpdateWrapper<CoreUserTag>()
                    .set("is_deleted", 1)
                    .eq("tag_id", jxrysTagId)
                    .eq("is_deleted", 0)
                    .in("user_no", coreUsers.stream().map(CoreUser::getNo).collect(Collectors.toList()))
            );
        }
        CoreLogProcess process = coreLogService.addProcess("导入学生建行荣誉生", importExcel, new ProcessImportConsumer<JxVo>() {
            // Kept as a field of the consumer so failures from all batches are collected for one
            // fail file.
            final List<JxVo> failList = new ArrayList<>();

            @Override
            public int accept(List<JxVo> list) {
                // Created per batch, so no clear() is needed after saving.
                List<CoreUserTag> successList = new ArrayList<>();
                for (JxVo vo : list) {
                    try {
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        CoreUserTag userTag = new CoreUserTag();
                        // A fresh snowflake id per row means repeated imports are not detected as
                        // duplicates here; deduplication is left to batchAndUpdate.
                        userTag.setId(IdUtil.getSnowflakeNextIdStr());
                        userTag.setTagId(jxrysTagId);
                        // Uses the number from the user record rather than the spreadsheet value.
                        userTag.setUserNo(coreUser.getNo());
                        userTag.setIsDeleted(0);
                        successList.add(userTag);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                ((CoreUserTagMapper) coreUserService.getCoreUserTagService().getBaseMapper()).batchAndUpdate(successList);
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
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<LoanVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        List<LoanVo> failList = new ArrayList<>();
        List<CoreUserLoan> successList = new ArrayList<>();
        // Live loan records snapshot used for duplicate detection by derived id.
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
                        // Loans check only that the student number exists; the name is not
                        // compared with the stored name.
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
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
                // Size read before clear() because the list is reused for the next batch.
                int i = successList.size();
                ((CoreUserLoanMapper) coreUserLoanService.getBaseMapper()).saveBatchZxdk(successList);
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




}
