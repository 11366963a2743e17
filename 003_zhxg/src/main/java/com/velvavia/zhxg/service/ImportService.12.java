package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;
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
    CoreUserInfoService coreUserInfoService;
    @Resource
    CoreUserCommunicationService coreUserCommunicationService;
    @Resource
    CoreUserStatusDataService coreUserStatusDataService;

    public String importJjkn(String path) {
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path, 1, 1, XsxxzxUserStatusVo.class);
        //所属学生
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        // Only users returned by jobIdGetUser can be matched, which is why a missing match is
        // reported as "not your student". If two users share a number, the map keeps only one of
        // them.
        final Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // distinct() relies on the row class's equals, so only rows identical in every compared
        // field collapse into one. The filter drops rows with no student number or no name before
        // processing starts, so those rows are never counted and never reach the fail file.
        final List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUserStatusData> oldList = new ArrayList<>();
        // All current, non-deleted info records are loaded once, before processing. Every batch
        // passed to accept looks records up in this snapshot.
        List<CoreUserInfo> list = coreUserInfoService.list(new LambdaQueryWrapper<CoreUserInfo>().eq(DaoBase::getIsDeleted, 0));
        Map<String, CoreUserInfo> coreUserInfoMap = CollUtil.fieldValueMap(list, "userId");
        // addProcess runs the import over collect by calling accept with lists of rows. Each call
        // returns how many rows succeeded in that list. Failed rows are collected so getFailFile
        // can export them at the end.
        CoreLogProcess process = coreLogService.addProcess("导入经济困难", collect, new ProcessImportConsumer<XsxxzxUserStatusVo>() {
            @Override
            public int accept(List<XsxxzxUserStatusVo> list) {
                for (XsxxzxUserStatusVo vo : list) {
                    removeSymbol(vo);
                    try {
                        // Checks run in a fixed order. A row whose number is unknown is reported
                        // as such even if its difficulty value is also invalid.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        // A null result means the sheet's text matched no entry of this enum; the
                        // check below rejects the row. The stored value is still the sheet text,
                        // not this result.
                        String jj = coreUserService.getEnumValue("jj_difficulty", vo.getJjDifficulty());
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateNotNull(jj, "经济困难填写格式有误");
                        CoreUserInfo coreUserInfo = coreUserInfoMap.get(coreUser.getId());
                        // A student without an info record gets a new one carrying only the user
                        // id. saveOrUpdateBatch then inserts it.
                        if (ObjectUtil.isEmpty(coreUserInfo)) {
                            coreUserInfo = new CoreUserInfo();
                            coreUserInfo.setUserId(coreUser.getId());
                        }
                        //备份原始数据
                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        // The prior value is backed up before it is overwritten. A null or empty
                        // prior value is stored as a single space, so the backup row always holds
                        // a non-empty value for this field.
                        oldDate.setJjDifficulty(StrUtil.isEmpty(coreUserInfo.getJjDifficulty()) ? " " : coreUserInfo.getJjDifficulty());
                        oldList.add(oldDate);

                        coreUserInfo.setJjDifficulty(vo.getJjDifficulty());
                        successList.add(coreUserInfo);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // The count is taken before the lists are cleared. It is the number of rows that
                // passed validation in this call.
                final int i = successList.size();
                // The info records are saved first, then the backup rows. Both lists are cleared
                // afterwards because they are shared across calls to accept. Without the clear,
                // later calls would save earlier rows again.
                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserStatusDataService.saveBatch(oldList);
                successList.clear();
                oldList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // failList is never cleared, so the export holds the failed rows of every batch,
                // each with its message set by setFail.
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "");
            }
        });
        // The caller gets the process id to track progress and fetch the fail file.
        return process.getId();
    }

    public String importXlkn(String path) {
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
                        // As in the economic-difficulty import, a null result means the text
                        // matched no enum entry. The row is rejected two checks below.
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
                        // An empty or null prior value is backed up as a single space.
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
                // The save happens before the clear; the lists are reused by the next call to
                // accept.
                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserStatusDataService.saveBatch(oldList);
                successList.clear();
                oldList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // The export covers failed rows from all batches.
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "");
            }
        });
        return process.getId();
    }

    public String importXykn(String path) {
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
                        // A null result means the text matched no enum entry. The row is rejected
                        // two checks below.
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
                        // An empty or null prior value is backed up as a single space.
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
                // The save happens before the clear; the lists are reused by the next call to
                // accept.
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
        // Contact records are keyed by userId, like the info map. They are loaded once for the
        // whole import.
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
                        // The address is required only when the sheet says "是". For any other
                        // valid value the row passes, even with an empty address.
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
                        if (ObjectUtil.isEmpty(coreUserCommunication)) {
                            coreUserCommunication = new CoreUserCommunication();
                            coreUserCommunication.setUserId(coreUser.getId());
                        }

                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(coreUser.getId());
                        // Both prior values go into one backup row. Each empty or null value
                        // becomes a single space.
                        oldDate.setIsXwzs(StrUtil.isEmpty(coreUserInfo.getIsXwzs()) ? " " : coreUserInfo.getIsXwzs());
                        oldDate.setAddress(StrUtil.isEmpty(coreUserCommunication.getSchoolAddress()) ? " " : coreUserCommunication.getSchoolAddress());
                        oldList.add(oldDate);

                        coreUserInfo.setIsXwzs(vo.getIsXwzs());
                        successList.add(coreUserInfo);

                        // The school address is overwritten for every valid row. When the sheet
                        // cell is empty, the new value is empty too.
                        coreUserCommunication.setSchoolAddress(vo.getAddress());
                        successList1.add(coreUserCommunication);
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // successList and successList1 gain one entry per valid row, so this count covers
                // both.
                final int i = successList.size();
                // Info records are saved, then contact records, then backups. All three lists are
                // cleared only after the saves.
                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserCommunicationService.saveOrUpdateBatch(successList1);
                coreUserStatusDataService.saveBatch(oldList);
                successList.clear();
                successList1.clear();
                oldList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // This is the only import that names its fail file.
                return ExcelUtils.exportList(failList, XsxxzxUserStatusVo.class, "", "", "导入校外住宿.xls");
            }
        });
        return process.getId();
    }

    public String importZjxy(String path) {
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
                        // A null result means the text matched no entry of religion_status. The
                        // row is rejected two checks below.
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
                        // An empty or null prior religion is backed up as a single space.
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
                // The save happens before the clear; the lists are reused by the next call to
                // accept.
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
