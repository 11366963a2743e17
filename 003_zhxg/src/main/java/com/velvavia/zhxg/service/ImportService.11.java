package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.mapper.CoreUserInfoMapper;
import com.velvavia.zhxg.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportXsxxUserLeaderVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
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

    @Resource
    @Lazy
    CoreUserLeaderService coreUserLeaderService;
    @Resource
    @Lazy
    CoreUserDynamicService coreUserDynamicService;


    /**
     * 导入辅导员以及班主任数据与学生的关系
     *
     * @param path 文件绝对路径
     */
    public String importxsxxUserLeader(String path, String jobId, String importType) {
        List<ImportXsxxUserLeaderVo> vos = ExcelUtils.importExcel(path,
                1,
                1,
                ImportXsxxUserLeaderVo.class);

        vos.removeIf(e -> StrUtil.isEmpty(e.getNo()) && StrUtil.isEmpty(e.getName()) && StrUtil.isEmpty(e.getTeacherNo()) && StrUtil.isEmpty(e.getTeacher()));

        // In "ql" mode every existing binding for each teacher, job and type in the file is
        // removed before the rows are imported. Each key is unbound once, even when many rows
        // share it.
        if (Objects.equals(importType, "ql")) {
            Set<String> mapKeyList = new HashSet<>();
            for (ImportXsxxUserLeaderVo vo : vos) {
                // The key is joined with "-", so a teacher number, job id or type that contains
                // "-" splits into the wrong parts below.
                String mapKey = StrUtil.format("{}-{}-{}", vo.getTeacherNo(), vo.getJobId(jobId), vo.getFdyType());
                mapKeyList.add(mapKey);
            }
            for (String teacherNoJobType : mapKeyList) {
                // A null value is formatted as the text "null" and passed to unbindRx as that
                // text.
                List<String> split = StrUtil.split(teacherNoJobType, "-");
                ((CoreUserLeaderMapper)coreUserLeaderService.getBaseMapper()).unbindRx(split.get(0), null, split.get(1), split.get(2));
            }
        }

        CoreLogProcess process = coreLogService.addProcess("绑定辅导员-学生关系", vos, new ProcessImportConsumer<ImportXsxxUserLeaderVo>()
        {
            // Found teachers are cached by number across batches. Only non-null results are
            // stored, because validateNotNull throws before the put.
            final HashMap<String, CoreJobUser> teacherJobMap = new HashMap<>();
            final List<ImportXsxxUserLeaderVo> failList = new ArrayList<>(1000);

            @Override
            public int accept(List<ImportXsxxUserLeaderVo> list) {

                List<CoreUserLeader> successList = new ArrayList<>(100);

                for (ImportXsxxUserLeaderVo vo : list) {
                    CoreUserLeader userLeader = new CoreUserLeader();
                    userLeader.setJobId(vo.getJobId(jobId));
                    userLeader.setType(vo.getFdyType());
                    userLeader.setIsDeleted(0);

                    try {
                        // A class_fdy row must carry a type; other job ids may leave it empty.
                        if (Objects.equals(userLeader.getJobId(), "class_fdy") && StrUtil.isEmpty(userLeader.getType())) {
                            throw new ValidateException("辅导员必须填写类型");
                        }
                        CoreJobUser teacherJob = teacherJobMap.get(vo.getTeacherNo());
                        if (teacherJob == null) {
                            // The cache is keyed by teacher number only, so a teacher cached under
                            // one job id is reused for a row with a different job id, without
                            // querying again.
                            teacherJob = ((CoreUserMapper) coreUserService.getBaseMapper()).getJobUserByUserNo(vo.getTeacherNo(), userLeader.getJobId());
                        }
                        Validator.validateNotNull(teacherJob, "该工号对应的人员不是" + (StrUtil.equals(userLeader.getJobId(), "class_fdy") ? "辅导员" : "班主任"));
                        userLeader.setUserId(teacherJob.getUserId());

                        teacherJobMap.put(vo.getTeacherNo(), teacherJob);

                        RedisUser student = coreUserService.getRedisDataService().getUser(vo.getNo(), true);
                        // The student lookup passes true; the result is expected to be non-null,
                        // and only an empty id is reported as a failure.
                        Validator.validateNotEmpty(student.getId(), "学号不存在或填写有误");
                        userLeader.setTargetId(student.getId());
                        successList.add(userLeader);

                    } catch (ValidateException e) {
                        vo.setFail(e.getMessage());
                        failList.add(vo);
                    }

                }
                ((CoreUserLeaderMapper) coreUserService.getCoreUserLeaderService().getBaseMapper()).batchUserLeader(successList);
                // Only rows that passed validation are counted as successes.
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
        List<ImportXsxxUserLeaderVo> vos = ExcelUtils.importExcel(filePath,
                1,
                1,
                ImportXsxxUserLeaderVo.class);
        CoreLogProcess process = coreLogService.addProcess("解除辅导员关系", vos, new ProcessImportConsumer<ImportXsxxUserLeaderVo>()
        {

            @Override
            public int accept(List<ImportXsxxUserLeaderVo> list) {

                // Rows are unbound as they stand: blank rows are not removed here, and no row is
                // ever counted as failed.
                for (ImportXsxxUserLeaderVo vo : list) {
                    ((CoreUserLeaderMapper) coreUserLeaderService.getBaseMapper()).unbindRx(vo.getTeacherNo(), vo.getNo(), vo.getJobId(jobId), vo.getFdyType());
                }
                return list.size();
            }

            @Override
            public String getFailFile() {
                // No fail file is produced, since this import records no failures.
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
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path,
                1,
                1,
                XsxxzxUserStatusVo.class);

        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();

        // fieldValueMap keys each user by the no property; if two users share a number, only one
        // is kept in the map.
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        // distinct() uses the Vo's equals, so only rows that are equal in every compared field are
        // removed. Rows without a number or name are dropped silently and never reach the fail
        // file.
        List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
        List<CoreUserInfo> successList = new ArrayList<>();
        List<CoreUser> successList1 = new ArrayList<>();
        List<CoreUserCommunication> successList2 = new ArrayList<>();

        QueryWrapper<CoreUserInfo> wrapper = new QueryWrapper<>();
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cui.is_deleted", 0);
        wrapper.eq("cuc.is_deleted", 0);


        // The joined query filters cu, cui and cuc on is_deleted, so only students that have
        // undeleted user, info and communication rows appear in list and byId.
        List<XsxxzxUserStatusVo> list = ((CoreUserInfoMapper) coreUserInfoService.getBaseMapper()).statusList(wrapper);

        List<CoreUserStatusData> coreUserStatusData = BeanUtil.copyToList(list, CoreUserStatusData.class);

        // The current status of every listed student is saved as a snapshot before any row of the
        // file is applied; this runs even if every row later fails.
        coreUserStatusDataService.saveBatch(coreUserStatusData);

        List<CoreUserDynamic> dynamicList = coreUserDynamicService.list(new LambdaQueryWrapper<CoreUserDynamic>()
                .eq(CoreUserDynamic::getIsDeleted, 0));

        Map<String, XsxxzxUserStatusVo> byId = CollUtil.fieldValueMap(list, "userId");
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
                        // A row that has only a student number and name, with every other field
                        // empty, is rejected.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");


                        CoreUser coreUser = byNo.get(vo.getUserNo());

                        String xy = coreUserService.getEnumValue("xy_difficulty", vo.getJjDifficulty());
                        // Both the xy_difficulty and jj_difficulty lookups read getJjDifficulty,
                        // so the academic check depends on the economic column's value.
                        String jj = coreUserService.getEnumValue("jj_difficulty", vo.getJjDifficulty());
                        String xl = coreUserService.getEnumValue("xl_difficulty", vo.getXlDifficulty());
                        String xwzs = coreUserService.getEnumValue("is_xwzs", vo.getIsXwzs());


                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateNotNull(xy, "学业困难填写格式有误");
                        Validator.validateNotNull(jj, "经济困难填写格式有误");
                        Validator.validateNotNull(xl, "心理困难填写格式有误");
                        Validator.validateNotNull(xwzs, "校外住宿填写格式有误");

                        // The value "1" is the raw cell text checked here; a non-empty address is
                        // required only for it.
                        if (StrUtil.equals(vo.getIsXwzs(), "1") && StrUtil.isEmpty(vo.getAddress())) {
                            throw new ValidateException("校外住宿为”是“时，请填写校外住址");
                        }


                        // A hyphenated dynamic is walked as a path from parent to child. For
                        // "A-B", A is matched by name alone, and B must match by name with A's id
                        // as its parent. The last matched level's id is kept as the dynamicId.
                        if (StrUtil.contains(vo.getDynamic(), "-")) {
                            String[] split = vo.getDynamic().split("-");
                            String parent = "";
                            for (String s : split) {
                                CoreUserDynamic coreUserDynamic = null;
                                if (StrUtil.isEmpty(parent)) {
                                    // At the first level the parent is not checked, so if a name
                                    // appears under more than one parent, findOne takes the first
                                    // match in dynamicList.
                                    coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(s, item.getName()));
                                } else {
                                    String finalParent = parent;
                                    coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(s, item.getName()) && StrUtil.equals(finalParent, item.getParent()));
                                }
                                Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                                parent = coreUserDynamic.getId();
                                coreUser.setDynamicId(coreUserDynamic.getId());
                            }
                        } else {
                            // Without a hyphen, the name is matched at any level; an empty dynamic
                            // matches only an item whose name is also empty.
                            CoreUserDynamic coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(vo.getDynamic(), item.getName()));
                            Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                            coreUser.setDynamicId(coreUserDynamic.getId());
                        }

                        // one is null when the student has no row in the status list; one.getId()
                        // below then throws NullPointerException rather than a recorded failure.
                        XsxxzxUserStatusVo one = byId.get(coreUser.getId());

                        CoreUserInfo coreUserInfo = BeanUtil.copyProperties(vo, CoreUserInfo.class);

                        // There is no null check here: a student with no undeleted communication
                        // row throws NullPointerException, which the ValidateException handler
                        // below does not catch.
                        CoreUserCommunication coreUserCommunication = txxx.get(coreUser.getId());

                        coreUserCommunication.setSchoolAddress(vo.getAddress());

                        coreUserInfo.setUserId(coreUser.getId());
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

                coreUserInfoService.saveOrUpdateBatch(successList);
                coreUserService.saveOrUpdateBatch(successList1);
                coreUserCommunicationService.saveOrUpdateBatch(successList2);

                // successList is cleared after each batch, but successList1 and successList2 are
                // not, so every later call to accept saves again the users and communication rows
                // from all earlier batches.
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
        List<XsxxzxUserStatusVo> importExcel = ExcelUtils.importExcel(path,
                1,
                1,
                XsxxzxUserStatusVo.class);

        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();

        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");

        List<XsxxzxUserStatusVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());

        List<XsxxzxUserStatusVo> failList = new ArrayList<>();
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
                                // The dynamic cell is replaced by the resolved id, so a row that
                                // fails later, or is exported, shows the id instead of the typed
                                // name.
                                vo.setDynamic(coreUserDynamic.getId());
                            }
                        } else {
                            CoreUserDynamic coreUserDynamic = CollUtil.findOne(dynamicList, item -> StrUtil.equals(vo.getDynamic(), item.getName()));
                            Validator.validateNotNull(coreUserDynamic, "学生动态填写错误");
                            coreUser.setDynamicId(coreUserDynamic.getId());
                            vo.setDynamic(coreUserDynamic.getId());
                        }

                        // byNo holds the same object that coreUser points to, and the dynamic loop
                        // above has already overwritten its dynamicId, so oldUser's dynamic is the
                        // newly imported value, not the one stored before this import.
                        CoreUser oldUser = byNo.get(vo.getUserNo());
                        CoreUserStatusData oldDate = new CoreUserStatusData();
                        oldDate.setUserId(oldUser.getId());
                        // An empty dynamicId is stored as a single space, so every snapshot row
                        // carries a non-empty dynamic value.
                        oldDate.setDynamic(StrUtil.isEmpty(oldUser.getDynamicId())?" ":oldUser.getDynamicId());
                        oldList.add(oldDate);

                        successList.add(coreUser);
                    } catch (ValidateException v) {

                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();

                coreUserService.saveOrUpdateBatch(successList);
                // The snapshot rows go to status data after the users are saved, one snapshot per
                // successful row.
                coreUserStatusDataService.saveBatch(oldList);
                // Both lists are shared across calls to accept and are cleared here, so each batch
                // saves only its own rows.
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
