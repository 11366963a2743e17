package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserEnrolInformationMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportAllVo;
import com.velvavia.zhxg.pojos.vo.manager.user.ExportUserVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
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
    CoreUserEnrolInformationService coreUserEnrolInformationService;


    public void batchUser(List<CoreJobUser> successList, String jobId) {


        // 1.从数据库中将对应岗位的关联全部查出来 以userId为key
        Map<Object, CoreJobUser> valueMap = CollUtil.fieldValueMap(this.coreUserService.getCoreOrganLeaderService().getJobUserMapper().selectList(
                new LambdaQueryWrapper<CoreJobUser>()
                        .eq(CoreJobUser::getIsDeleted, 0)
                        .eq(CoreJobUser::getJobId, jobId)), "userId");
        // 2.用户已有相同岗位时先删除原记录 再批量保存用户岗位
        if (CollUtil.isNotEmpty(successList)) {

            // An identical existing assignment, with the same user, job and ext1, is deleted
            // before the batch insert, so a re-import does not leave duplicates.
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
            ((CoreUserMapper) this.coreUserService.getBaseMapper()).batchJobUser(successList);
        }

    }

    /**
     * 特殊批量导入操作 头像 学生面不统一上传 存在导入失败
     *
     * @param type     1:头像 其他:入学照片
     * @param fileList 导入的文件列表
     */
    public String importAvatar(Integer type, List<String> fileNameList, List<String> fileList, FileUploadPath folder) {

        // Shared by all chunks of the process. getFailFile reads it after every chunk has run.
        List<ExportUserVo> failList = new ArrayList<>(1000);

        // The three candidate lists are loaded once, before the chunks run. Each file is then
        // matched in memory instead of by three queries per file.
        List<CoreUser> onList = this.coreUserService.list(new LambdaQueryWrapper<CoreUser>()
                .in(CoreUser::getNo, fileNameList)
                .eq(CoreUser::getIsDeleted, 0));


        List<CoreUser> idCardList = this.coreUserService.list(new LambdaQueryWrapper<CoreUser>()
                .in(CoreUser::getIdCard, fileNameList)
                .eq(CoreUser::getIsDeleted, 0));

        List<CoreUser> phoneList = this.coreUserService.list(new LambdaQueryWrapper<CoreUser>()
                .in(CoreUser::getPhone, fileNameList)
                .eq(CoreUser::getIsDeleted, 0));

        // Type 1 means avatar. Any other value is treated as the enrollment photo when matching
        // and storing.
        String title = type == 1 ? "头像" : "入学照片";

        // Runs as a tracked process. The returned id lets the caller poll progress and later fetch
        // the fail file.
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
                                fileName = fileName.toUpperCase();
                                // 依次按身份证、手机号、学号匹配文件名
                                String finalNo = fileName;
                                // A file name may be an ID card number, a phone number or a user
                                // number, tried in that order. A later kind is only tried when the
                                // earlier one matched nobody. Both sides are upper-cased, so an
                                // "x" check letter in an ID card still matches.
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
                                        // Only after all three lookups are empty is the file
                                        // rejected. The message becomes the fail reason for that
                                        // row in the fail file.
                                        Validator.validateFalse(CollUtil.isEmpty(collect), "无法匹配文件名");
                                    }
                                }
                                // One stored copy per file. Every user matched by the same name
                                // gets the same http path.
                                FileUploadPath random = FileUploadPath.random("jpg");
                                FileUtil.move(FileUtil.file(folder.getAbsolutePath() + "/" + file), FileUtil.file(random.getAbsolutePath()), true);
                                // One file can match several users, for example a shared phone
                                // number. Each of them gets the picture.
                                collect.forEach(coreUser -> {
                                    saveOrUpdatePicture(random, type, coreUser, userList, informationList);
                                });
                            } catch (ValidateException e) {
                                vo.setFail(e.getMessage());
                                failList.add(vo);
                                failure += 1;
                            }

                        }
                        // Flushes this chunk's pending rows in one batch write, so memory stays
                        // bounded by the chunk size.
                        listClear(type, userList, informationList);
                        // Reported as the success count for this chunk. Only files that failed
                        // validation are subtracted.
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
        if (type == 1) {
            if (CollUtil.isNotEmpty(userList)) {

                ((CoreUserMapper) coreUserService.getBaseMapper()).batchSaveOrUpdate(userList);

                ThreadUtil.execute(() -> {

                    List<RedisUser> redisUsers = new ArrayList<>();
                    userList.forEach(e -> {
                        RedisUser user = coreUserService.getRedisDataService().getUser(e.getNo(), false);
                        // Only users already in the cache are refreshed. Users not cached are left
                        // for a normal load.
                        if (StrUtil.isNotEmpty(user.getId())) {
                            user.setAvatar(e.getAvatar());
                            redisUsers.add(user);
                        }
                    });
                    if (!redisUsers.isEmpty()) {
                        coreUserService.getRedisDataService().saveUser(redisUsers);
                    }
                });
                // Cleared so the same list can collect the next chunk.
                userList.clear();
            }
        } else if (type == 2) {
            // Enrollment photos are written as one batch upsert, which covers both new and
            // existing records.
            if (!informationList.isEmpty()) {
                ((CoreUserEnrolInformationMapper) coreUserEnrolInformationService.getBaseMapper())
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
        // Null values are kept in the JSON so that the loop below can turn them into empty
        // strings.
        final JSONObject object = JSONUtil.parseObj(o, false);
        for (Map.Entry<String, Object> entry : object) {
            // Both real nulls and the literal text "null" become "".
            if (ObjectUtil.isEmpty(entry.getValue()) || StrUtil.equals("null", String.valueOf(entry.getValue()))) {
                entry.setValue("");
            } else if (StrUtil.isNotEmpty(entry.getKey())) {
                // Removes newlines, carriage returns, tabs and spaces anywhere in the value, not
                // only at the ends. "Zhang San\n" becomes "ZhangSan".
                entry.setValue(StrUtil.trim(entry.getValue().toString().replaceAll("\n|\r|\t| ", "")));
            }
        }
        // Writes the cleaned values back onto the same object.
        BeanUtil.copyProperties(object, o);
    }

    /**
     * 编号递增
     */
    private String stringAdd(String no) {

        int i = NumberUtil.parseInt(no);
        // Parses the numeric value and replaces its digits with the next value, so leading zeros
        // and any other text survive. For example, "0105" parses to 105, and every "105" becomes
        // "106", giving "0106".
        return no.replaceAll(String.valueOf(i), String.valueOf(i + 1));

    }


    private Map<String, CoreModeOrgan> getOrganMap(Integer type) {

        // Keyed by name. If two organs share a name, the last one listed wins.
        LambdaQueryWrapper<CoreModeOrgan> lambdaQueryWrapper = new LambdaQueryWrapper<CoreModeOrgan>()
                .eq(CoreModeOrgan::getIsDeleted, 0)
                .eq(CoreModeOrgan::getLevel, type);
        return CollUtil.fieldValueMap(coreUserService.getCoreModeOrganService().list(lambdaQueryWrapper), "name");
    }

    private Map<String, CoreModeOrgan> getAllOrganMap() {

        LambdaQueryWrapper<CoreModeOrgan> lambdaQueryWrapper = new LambdaQueryWrapper<CoreModeOrgan>()
                .eq(CoreModeOrgan::getIsDeleted, 0);
        return CollUtil.fieldValueMap(coreUserService.getCoreModeOrganService().list(lambdaQueryWrapper), "name");
    }


    private CoreModeOrgan construct(String name, int level, String no, String parent) {

        CoreModeOrgan organ = new CoreModeOrgan();

        // A snowflake id is assigned here so children built in the same run can reference the
        // parent before anything is saved.
        organ.setId(IdUtil.getSnowflakeNextIdStr());
        organ.setCreateTime(DateUtil.date());
        organ.setUpdateTime(DateUtil.date());
        organ.setIsDeleted(0);
        organ.setType(2);
        organ.setParent(parent);
        organ.setLevel(level);
        organ.setIsUsed(1);
        organ.setName(name);
        organ.setNo(no);
        // The sort value is placed after the current largest one among undeleted organs at the
        // same level. For example, if the maximum is 7, the new organ gets 8.
        organ.setSort(((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).max(
                new LambdaQueryWrapper<CoreModeOrgan>()
                        .eq(CoreModeOrgan::getIsDeleted, 0)
                        .eq(CoreModeOrgan::getLevel, level)) + 1);

        return organ;
    }

    private void saveOrUpdatePicture(FileUploadPath random, Integer type, CoreUser user,
                                     List<CoreUser> userList,
                                     List<CoreUserEnrolInformation> informationList) {
        if (type == 1) {
            //更改用户头像
            user.setAvatar(random.getHttpPath());
            userList.add(user);
            // The cache refresh runs on a pool thread, so the import loop does not wait on it.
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
            // Reuses the user's existing record, so each user keeps a single enrollment photo that
            // is overwritten.
            if (coreUserEnrolInformation == null) {
                coreUserEnrolInformation = new CoreUserEnrolInformation();
                coreUserEnrolInformation.setCreateTime(DateUtil.date());
                coreUserEnrolInformation.setUserId(user.getId());
                coreUserEnrolInformation.setUserNo(user.getNo());
                coreUserEnrolInformation.setIsDeleted(0);
            }
            coreUserEnrolInformation.setUpdateTime(DateUtil.date());
            coreUserEnrolInformation.setRxzp(random.getHttpPath());
            informationList.add(coreUserEnrolInformation);

        }
    }


    private void bathSaveCollege(List<ImportAllVo> list, Map<String, CoreModeOrgan> collegeMap, List<CoreModeOrgan> collegeList) {
        // 递增编号
        String count = null;
        // Each distinct college name is handled once, however many rows repeat it.
        for (String collegeName : list.stream().map(ImportAllVo::getOrganName).distinct().collect(Collectors.toList())) {
            CoreModeOrgan college = collegeMap.get(collegeName);
            if (college == null) {
                // The next free number is fetched only when the first missing college is found.
                // Each later new college takes the following value.
                if (count == null) {
                    String number = coreUserService.getCoreModeOrganService().setNumber(null, null);
                    count = stringAdd(number);
                }
                college = construct(
                        collegeName,
                        1,
                        count, "");
                count = stringAdd(count);
            }
            collegeList.add(college);
        }
        if (CollUtil.isNotEmpty(collegeList)) {

            ((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).batchOrgan(collegeList);
            // 往map集合中添加新保存的数据
            collegeList.forEach(organ -> {
                // The map now also holds the new colleges, so later steps can find them by name.
                CoreModeOrgan put = collegeMap.put(organ.getName(), organ);
            });
        }
    }


    private void bathSaveMajor(List<ImportAllVo> list, Map<String, CoreModeOrgan> majorMap,
                               List<CoreModeOrgan> majorList,
                               Map<String, Object> countMap, List<CoreModeOrgan> collegeList) {

        // Only colleges collected in this run can parent a major. A major whose college is not
        // there is skipped.
        Map<Object, CoreModeOrgan> organMap = CollUtil.fieldValueMap(collegeList, "name");
        List<ImportAllVo> majors = list.stream().filter(e -> StrUtil.isNotEmpty(e.getOrganName()) && StrUtil.isNotEmpty(e.getMajorName()))
                .distinct().collect(Collectors.toList());
        for (ImportAllVo vo : majors) {

            CoreModeOrgan major = majorMap.get(vo.getMajorName());
            if (ObjectUtil.isNotEmpty(vo)) {
                Validator.validateEmpty(major, "专业已存在");
            }
            // Also checks majorList, so a major name repeated in the file is built only once.
            if (major == null && !CollUtil.contains(majorList, e -> StrUtil.equals(e.getName(), vo.getMajorName()))) {

                CoreModeOrgan college = organMap.get(vo.getOrganName());
                if (college == null) {
                    continue;
                }
                // countMap holds the next free number per college name. The first use asks the
                // service for the starting number.
                Object no = countMap.get(vo.getOrganName());
                if (no == null) {
                    String number = coreUserService.getCoreModeOrganService().setNumber(college.getNo(), college.getId());
                    countMap.put(vo.getOrganName(), number);
                    no = number;
                }
                major = construct(vo.getMajorName(), 2, String.valueOf(no), college.getId());
                // Moves this college's counter forward, so its next major gets the following
                // number.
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
                                  Map<String, Object> countMap,
                                  List<CoreModeOrgan> classList) {

        // Each row is validated on its own. A failing row is added to failList with its message,
        // and the loop goes on.
        for (ImportAllVo vo : list) {
            try {
                //验证学院信息
                Validator.validateNotEmpty(vo.getOrganName(), "未填写学院");
                if (ObjectUtil.isNotEmpty(vo.getOrganName())) {
                    CoreModeOrgan college = collegeMap.get(vo.getOrganName());
                    Validator.validateEmpty(college, "学院已存在");
                }

                //验证专业信息
                Validator.validateNotEmpty(vo.getMajorName(), "未填写专业");
                if (ObjectUtil.isNotEmpty(vo.getMajorName())) {
                    CoreModeOrgan major = majorMps.get(vo.getMajorName());
                    Validator.validateEmpty(major, "专业已存在");
                }

                Validator.validateNotEmpty(vo.getClassName(), "未填写班级");
                // 验证班级是否已存在
                CoreModeOrgan coreModeOrgan = classMap.get(vo.getClassName());
                if (ObjectUtil.isNotEmpty(vo.getClassName())) {
                    Validator.validateEmpty(coreModeOrgan, "班级已存在");
                }

                // Classes are built only under a major that is already in the map. Rows without
                // one are skipped and not counted as failures.
                if (coreModeOrgan == null) {
                    CoreModeOrgan major = majorMps.get(vo.getMajorName());
                    if (major == null) {
                        continue;
                    }

                    // The per-major counter works like the per-college one above and is shared
                    // through the same countMap.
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

            ((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).batchOrgan(classList);

            // 往map集合中添加新保存的数据
            classList.forEach(classInfo -> {
                // Adds the saved classes so later lookups by class name find them.
                CoreModeOrgan organ = classMap.put(classInfo.getName(), classInfo);
            });
        }
        // The count includes only the rows that reached classList.
        return classList.size();
    }

    /**
     * 批量保存组织机构
     *
     * @param successList 需要保存的组织机构
     */
    private Integer saveBathOrgan(List<CoreModeOrgan> successList) {
        // The size is taken before the list is cleared, because the return value is the number
        // saved.
        int i = successList.size();
        if (CollUtil.isNotEmpty(successList)) {
            // 按编号倒序保存

            successList.sort(Comparator.comparing(CoreModeOrgan::getNo).reversed());

            ((CoreModeOrganMapper) coreUserService.getCoreModeOrganService().getBaseMapper()).batchOrgan(successList);
        }
        // Cleared on every call, even when the list was empty, so the caller can reuse it.
        successList.clear();
        return i;
    }


}
