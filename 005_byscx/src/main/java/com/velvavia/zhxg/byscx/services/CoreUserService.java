/*
 * Serves user data for a student listing and related lookups by building MyBatis-Plus query
 * wrappers and passing them to mapper methods. xshxList is the main path: it turns request filters
 * into a wrapper and narrows it by keyword, explicit ids or tags. It then picks one of two mapper
 * queries, depending on whether any of the caller's jobs has ext2 "1", and fills each paged record
 * with tags, a dash-joined dynamic-panel path and enum names. Dynamic-panel rows form a tree
 * through their parent ids; getDynamicCascade walks it upward, getSon collects descendants and
 * getSonList builds nested DynamicVo lists. Reflection over DAO classes, resolved by simple name
 * through daoClass, supplies table names, column names and the key column for per-table user
 * queries. Several methods read the current user from TsTokenConfig, so they need a request that
 * carries a token.
 */
package com.velvavia.zhxg.byscx.services;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.mapper.CoreJobUserMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.service.CoreJobService;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.byscx.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.byscx.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserOpsMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserStudentMapper;
import com.velvavia.zhxg.byscx.mapper.CoreUserTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.dto.IdPageDTO;
import com.velvavia.zhxg.byscx.pojos.dto.ResponsibilityDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserJobDTO;
import com.velvavia.zhxg.byscx.pojos.vo.CoreUserInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.user.DynamicVo;
import com.velvavia.zhxg.byscx.pojos.vo.StudentsFdyVo;
import com.velvavia.zhxg.pojos.vo.UserTagInfo;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobInfoVo;
import com.velvavia.zhxg.byscx.services.xxzx.UserInfoDealService;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户表 服务实现类
 * </p>
 *
 */
@Service
public class CoreUserService extends ServiceImpl<CoreUserMapper, CoreUser> {
    @Resource
    GlobalConfig globalConfig;
    @Resource
    CoreModeOrganService coreModeOrganService;
    /**
     * Job-user link rows, read for organ scope in userJob and for the caller's job ids in
     * getJobId.
     */
    @Resource
    CoreJobUserMapper coreJobUserMapper;

    @Resource
    CoreUserLeaderService coreUserLeaderService;

    @Resource
    CoreUserOpsMapper coreUserOpsMapper;
    @Resource
    CoreUserDynamicService coreUserDynamicService;
    @Resource
    CoreUserTagService coreUserTagService;
    /**
     * Enum table that getEnumValue uses to turn stored codes into display names.
     */
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;


    /**
     * Its mapper provides the counselor query used by getTypeFdyInfo.
     */
    @Resource
    CoreUserStudentService coreUserStudentService;

    /**
     * Source of job definitions, used by getJobId to find the non-system jobs.
     */
    @Resource
    CoreJobService coreJobService;


    /**
     * Narrows the wrapper by a trimmed keyword, matched as a substring of number, name or ID card
     * among undeleted users. When users match, their ids become an IN filter on cu.id. When none
     * match, the keyword is applied to the same three columns of the outer query through the DTO's
     * likeColumns. An empty keyword leaves the wrapper untouched.
     */
    private void getKeyWord(ResponsibilityDTO dto, QueryWrapper<CoreUser> wrapper) {
        if (StrUtil.isNotEmpty(dto.getKeyword())) {
            List<CoreUser> userList = this.list(new LambdaQueryWrapper<CoreUser>()
                    .eq(CoreUser::getIsDeleted, 0).and((q) -> {
                        q.like(CoreUser::getNo, dto.getKeyword().trim()).or()
                                .like(CoreUser::getName, dto.getKeyword().trim()).or()
                                .like(CoreUser::getIdCard, dto.getKeyword().trim());
                    }));
            if (CollUtil.isNotEmpty(userList)) {
                List<String> collect = userList.stream().map(DaoBase::getId).collect(Collectors.toList());
                wrapper.in("cu.id", collect);
            } else {
                dto.likeColumns(wrapper, "cu.no", "cu.name", "cu.id_card");

            }
        }
    }


    /**
     * id不能为空：用户id
     *
     * @param dto 用户id、岗位id、类型
     * @return
     */
    public Map<String, Object> userJob(UserJobDTO dto) {
        // 查询一级学院/部门
        LambdaQueryWrapper<CoreModeOrgan> wrapper = new TLambdaQueryWrapper<CoreModeOrgan>()
                .eqNotEmpty(CoreModeOrgan::getType, dto.getType())
                .eq(DaoBase::getIsDeleted, 0).eq(CoreModeOrgan::getLevel, 1);
        // Collects level-1 organ numbers, limited to the requested type when one is given; the
        // true flag drops null numbers.
        List<String> collegeList = CollUtil.map(coreModeOrganService.list(wrapper), CoreModeOrgan::getNo, true);

        // 查询用户在岗位下负责的学院/部门
        QueryWrapper<CoreJobUser> queryWrapper = new TQueryWrapper<CoreJobUser>()
                .eqNotEmpty("job_id", dto.getJobId())
                .eq("is_deleted", 0)
                .eq("user_id", dto.getId())
                .in(StrUtil.isNotEmpty(dto.getType()) && CollUtil.isNotEmpty(collegeList), "ext1", collegeList)
                .select("group_concat(distinct ext1) organ_no", "user_id").last("limit 1");

        // The ext1 IN filter is added only when a type is given and level-1 organs exist;
        // otherwise every job row of the user counts. group_concat joins the distinct ext1 values
        // with MySQL's default comma into a single organ_no, returned with user_id.
        List<Map<String, Object>> maps = this.coreJobUserMapper.selectMaps(queryWrapper);
        // Null is returned when the mapper yields no rows, so callers must check for it.
        if (CollUtil.isEmpty(maps)) {
            return null;
        } else {
            return maps.get(0);
        }
    }

    /**
     * True when an undeleted ops row exists for the user. With isSuper set, the row must also have
     * is_super = 1; otherwise any ops row qualifies.
     */
    public boolean isUserOps(String userId, boolean isSuper) {
        CoreUserOps coreUserOps = this.coreUserOpsMapper.selectOne(new QueryWrapper<CoreUserOps>()
                .eq("user_id", userId).eq(isSuper, "is_super", 1).eq("is_deleted", 0));
        return coreUserOps != null;
    }


    /**
     * Lists the jobs of the user in the current token, with both the job and the job-user rows
     * undeleted. The cj and cju aliases must match the jobTag SQL. CollUtil.distinct removes
     * duplicates using JobInfoVo equality.
     */
    public List<JobInfoVo> getJob() {
        QueryWrapper<CoreJobUser> wrapper = new QueryWrapper<>();
        wrapper.eq("cj.is_deleted", 0).eq("cju.is_deleted", 0).eq("cju.user_id", TsTokenConfig.get().getId());
        return CollUtil.distinct(this.getBaseMapper().jobTag(wrapper));
    }

    /**
     * Returns the given id followed by all its undeleted descendants. Each level's children are
     * added before their own children are searched. For A→B→C and A→D, with B listed before D, the
     * result is [A, B, D, C].
     */
    public List<String> getSonDynamic(String dynamic) {
        List<CoreUserDynamic> list = this.coreUserDynamicService.list(new LambdaQueryWrapper<CoreUserDynamic>()
                .eq(CoreUserDynamic::getIsDeleted, 0));
        List<String> strings = new ArrayList<>();
        strings.add(dynamic);
        getSon(list, strings, dynamic);
        return strings;
    }

    /**
     * Appends every direct child of dynamic, then recurses into each child. The caller loads the
     * table once, and each call filters that same list in memory.
     */
    public void getSon(List<CoreUserDynamic> list, List<String> strings, String dynamic) {
        List<String> collect = list.stream().filter(coreUserDynamic -> StrUtil.equals(coreUserDynamic.getParent(), dynamic)).map(DaoBase::getId).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(collect)) {
            strings.addAll(collect);
            for (String string : collect) {
                getSon(list, strings, string);
            }
        }
    }

    /**
     * 查询动态面板级联信息
     *
     * @param dynamicMap
     * @param dynamicId
     * @return
     */
    public String getDynamicCascade(Map<String, CoreUserDynamic> dynamicMap, String dynamicId) {
        // 查询所有数据
        if (dynamicMap == null) {
            // Without a supplied map, the whole table, deleted rows included, is loaded and keyed
            // by id. xshxList passes a prebuilt map so this load does not run for each record.
            List<CoreUserDynamic> dynamicList = this.coreUserDynamicService.list();
            dynamicMap = CollUtil.fieldValueMap(dynamicList, "id");
        }

        List<String> tmpArray = new ArrayList<>();
        // Walks from the given id up through parent ids, prepending each name so the root comes
        // first. An unknown id or an empty parent ends the walk. Example: C with parent B and B
        // with parent A gives "A-B-C". A null or empty start id gives an empty string.
        while (!StrUtil.isEmpty(dynamicId)) {
            CoreUserDynamic coreUserDynamic = dynamicMap.get(dynamicId);
            if (coreUserDynamic != null) {
                tmpArray.add(0, coreUserDynamic.getName());
                dynamicId = coreUserDynamic.getParent();
            } else {
                dynamicId = "";
            }
        }

        return CollUtil.join(tmpArray, "-");
    }

    /**
     * 查询枚举值
     *
     * @param type
     * @param value
     * @return
     */
    public String getEnumValue(String type, String value) {
        // Takes the name of the first undeleted enum row whose type and ext match.
        CoreConfigEnum coreConfigEnum = this.coreConfigEnumMapper.selectOne(new QueryWrapper<CoreConfigEnum>()
                .eq("type", type).eq("ext", value).eq("is_deleted", 0).last("limit 1"));
        if (coreConfigEnum != null) {
            return coreConfigEnum.getName();
        } else {
            // With no match, the raw value is returned, except the literal text "null", which
            // becomes an empty string. StrUtil.equals(null, "null") is false, so a null value
            // comes back as null.
            return StrUtil.equals(value, "null") ? "" : value;
        }
    }

    /**
     * 分页查询学生列表，并补充标签、动态面板级联和枚举名称
     *
     * @param req
     * @return
     */

    public Page<CoreUserInfoVo> xshxList(ResponsibilityDTO req) {
        try {
            // Types 1 and 2 select the tag name that is matched against cut.name. Any other value,
            // or null, leaves typeName empty, and it is passed to eqNotEmpty like the other
            // optional filters.
            String typeName = "";
            if (req.getType() != null) {
                if (req.getType() == 1) {
                    typeName = "本科生";
                }
                if (req.getType() == 2) {
                    typeName = "研究生";
                }
            }

            // cus, cut, cu and cui are aliases that the SQL of both xshxList and tagXshxList must
            // define. The cu.is_deleted = 0 and cut.flag = 2 conditions are added unconditionally.
            QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
                    .eqNotEmpty("cus.department_no", req.getDepartmentNo())
                    .eqNotEmpty("cus.major_no", req.getMajorNo())
                    .eqNotEmpty("cus.class_no", req.getClassNo())
                    .eqNotEmpty("cus.grade", req.getGrade())
                    .eqNotEmpty("cus.campus_no", req.getCampusNo())
                    .eqNotEmpty("cut.name", typeName)
                    .eqNotEmpty("cus.is_triune", req.getIsTriune())
                    .eqNotEmpty("cus.is_gat", req.getIsGat())
                    .eqNotEmpty("cus.is_jxrys", req.getIsJxrys())
                    .eqNotEmpty("cu.enum_type", req.getEnumType())
                    .eqNotEmpty("cui.is_ssmz", req.getIsSsmz())
                    .eqNotEmpty("cui.religion", req.getReligion())
                    .eq("cu.is_deleted", 0).eq("cut.flag", 2);
            // Keyword search runs only when neither userIds nor table is given. A table given
            // without userIds yields an empty page.
            if (CollUtil.isEmpty(req.getUserIds()) && CollUtil.isEmpty(req.getTable())) {
                getKeyWord(req, wrapper);
            } else {
                if (CollUtil.isNotEmpty(req.getUserIds())) {
                    wrapper.in("cu.id", req.getUserIds());
                } else {
                    return new Page<>();
                }
            }
            // Without an explicit enum type, users of the listed enum types are excluded. With
            // one, only the equality filter above applies.
            wrapper.notIn(StrUtil.isEmpty(req.getEnumType()), "cu.enum_type", new Object[]{"1", "2", "5", "12", "16"});
            // The comma-separated tag ids feed either a cjt.tag_id IN filter or a lookup of user
            // numbers below.
            List<String> tagId = StrUtil.split(req.getTagId(), ",");
            Page<CoreUserInfoVo> coreUserInfoVoPage = null;
            wrapper.orderByDesc("cus.integrity");
            IdPageDTO idPageDTO = new IdPageDTO();
            idPageDTO.setId(req.getJobId());
            // The caller's jobs decide the query: if any job has ext2 "1", the tag-scoped query is
            // used.
            List<JobInfoVo> job = this.getJob();
            List<String> collect = job.stream().map(JobInfoVo::getExt2).collect(Collectors.toList());
            // 岗位 ext2 为 1 时，按当前用户岗位关联的标签查询
            if (CollUtil.contains(collect, "1")) {
                if (CollUtil.isNotEmpty(tagId)) {
                    wrapper.in("cjt.tag_id", tagId);
                }
                // Limits rows to the current user's job links and groups by cu.id, so a student
                // reached through several tags or jobs appears once. tagXshxList must join cju and
                // cjt for these columns.
                wrapper.eq("cju.user_id", TsTokenConfig.get().getId());
                wrapper.groupBy("cu.id");
                coreUserInfoVoPage = this.getBaseMapper().tagXshxList(req.pageObj(), wrapper);
            } else {
                if (CollUtil.isNotEmpty(tagId)) {
                    List<CoreUserTag> list = this.coreUserTagService.list(new LambdaQueryWrapper<CoreUserTag>()
                            .eq(CoreUserTag::getIsDeleted, 0)
                            .in(CoreUserTag::getTagId, tagId));
                    // Tag rows link users by number, so the filter goes on cu.no rather than
                    // cu.id.
                    List<String> collect1 = list.stream().map(CoreUserTag::getUserNo).collect(Collectors.toList());
                    // If no users carry the requested tags, nothing can match, so an empty page
                    // is returned.
                    if (CollUtil.isEmpty(collect1)) {
                        return new Page<>();
                    }
                    wrapper.in("cu.no", collect1);
                }

                coreUserInfoVoPage = this.getBaseMapper().xshxList(req.pageObj(), wrapper);
            }

            // 查询所有动态面板

            List<CoreUserDynamic> dynamicList = this.coreUserDynamicService.list();

            // Loaded once, deleted rows included, and keyed by id, so each record's path is built
            // from memory.
            Map<String, CoreUserDynamic> dynamicMap = CollUtil.fieldValueMap(dynamicList, "id");

            // 遍历

            for (CoreUserInfoVo record : coreUserInfoVoPage.getRecords()) {

                // One tag query per record. A null result becomes an empty list, so every returned
                // record has a non-null tag list.
                UserTagInfo userTags = this.coreUserTagService.getBaseMapper().getUserTags(record.getId());


                if (userTags != null) {
                    record.setTags(userTags.toTagList());
                } else {
                    record.setTags(new ArrayList<>());
                }


                // 查询级联
                record.setDynamic(getDynamicCascade(dynamicMap, record.getDynamic()));


                // 转换为汉字的

                record.setXyDifficulty(getEnumValue("xy_difficulty", record.getXyDifficulty()));
                // With the line above, four enum queries run per record, so a page of 10 records
                // issues 40, besides its 10 tag queries. Unmatched codes stay as stored.
                record.setJjDifficulty(getEnumValue("jj_difficulty", record.getJjDifficulty()));
                record.setXlDifficulty(getEnumValue("xl_difficulty", record.getXlDifficulty()));
                record.setIsXwzs(getEnumValue("is_xwzs", record.getIsXwzs()));

            }


            return coreUserInfoVoPage;
        } catch (Exception e) {
            // Any failure is rethrown wrapped in RuntimeException, with the original as its cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * 动态获取表名,需要设置 TableName
     *
     * @param className
     * @return
     */
    public String classNameByTable(String className) {
        // Resolves the DAO class by simple name and returns the value of its @TableName, so the
        // class must carry that annotation.
        try {
            Class<?> field = daoClass(className);
            if (ObjectUtil.isEmpty(field)) {
                throw new ApiException("检查是否有该实体类");
            }
            TableName annotation = field.getAnnotation(TableName.class);
            String value = annotation.value();
            return value;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 动态获取字段,需要设置TableField,获取特定字段
     *
     * @param tableName
     * @param field
     * @return
     */
    public String classNameByField(String tableName, String field) {
        // Returns the @TableField value of the named Java field, or an empty string when the field
        // is absent or lacks the annotation. Only fields declared on the class itself are
        // searched, not inherited ones.
        String value = "";
        try {
            Class<?> aClass = daoClass(tableName);
            if (ObjectUtil.isEmpty(aClass)) {
                throw new ApiException("检查是否有该实体类");
            }
            Field[] declaredFields = aClass.getDeclaredFields();
            // The loop does not stop at a match; field names are unique within a class, so at most
            // one iteration sets the value.
            for (Field field1 : declaredFields) {
                // 判断是否是要查询的字段
                if (StrUtil.equals(field1.getName(), field)) {
                    // 检查字段上是否有指定注解
                    boolean annotationPresent = field1.isAnnotationPresent(TableField.class);
                    // 如果有注解,获取注解里面的值
                    if (annotationPresent) {
                        TableField annotation1 = field1.getAnnotation(TableField.class);
                        value = annotation1.value();
                    }
                }
            }

            return value;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /*
    获取辅导员信息
     */
    public void getTypeFdyInfo(String userNo, HashMap<String, String> map) {
        // Loads counselor rows for every undeleted, unfrozen student of the listed enum types,
        // then picks the row for userNo from a map keyed by userNo. If userNo has no row, map is
        // left unchanged.
        QueryWrapper<CoreUserStudent> wrapper = new QueryWrapper<>();
        wrapper.eq("cus.is_deleted", 0);
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cus.is_freeze", 0); // 0 未冻结
        wrapper.in("cu.enum_type", CollUtil.newArrayList(1,2,5,16));
        List<StudentsFdyVo> studentsFdyVos = this.coreUserStudentService.getBaseMapper().fdyInfo(wrapper);
        Map<Object, StudentsFdyVo> studentsFdyVoMap = CollUtil.fieldValueMap(studentsFdyVos, "userNo");

        StudentsFdyVo fdyVo = studentsFdyVoMap.get(userNo);


        if (fdyVo == null) {
            return;
        }

        // Parts 0 to 3 are read, so each non-empty value must split into at least four parts.
        // Example: "p0@p1@p2@p3" for bzr gives bzr "p1(p0)", bzrPhone "p2" and bzrWork "p3".
        List<String> bzrInfo = StrUtil.split(fdyVo.getBzr(), "@");
        List<String> dutyInfo = StrUtil.split(fdyVo.getFdyDuty(), "@");
        List<String> gradeInfo = StrUtil.split(fdyVo.getFdyGrade(), "@");
        List<String> jxInfo = StrUtil.split(fdyVo.getFdyJx(), "@");

        // 各项按 @ 拆分：第 1、0 项拼为 "1(0)"，第 2 项为电话，第 3 项为工作信息
        if (CollUtil.isNotEmpty(bzrInfo)) {
            map.put("bzr", bzrInfo.get(1) + "(" + bzrInfo.get(0) + ")");

            map.put("bzrWork", bzrInfo.get(3));
            map.put("bzrPhone", bzrInfo.get(2));
        }

        if (CollUtil.isNotEmpty(gradeInfo)) {
            map.put("gradeFdy", gradeInfo.get(1) + "(" + gradeInfo.get(0) + ")");

            map.put("gradeFdyWork", gradeInfo.get(3));
            map.put("gradeFdyPhone", gradeInfo.get(2));
        }

        if (CollUtil.isNotEmpty(dutyInfo)) {
            map.put("teacher", dutyInfo.get(1) + "(" + dutyInfo.get(0) + ")");

            map.put("teacherFdyWork", dutyInfo.get(3));
            map.put("teacherFdyPhone", dutyInfo.get(2));
        }

        if (CollUtil.isNotEmpty(jxInfo)) {
            map.put("jxFdy", jxInfo.get(1) + "(" + jxInfo.get(0) + ")");

            map.put("jxFdyWork", jxInfo.get(3));
            map.put("jxFdyPhone", jxInfo.get(2));
        }
    }


    /**
     * 获取动态面板层级嵌套子集
     * @return
     */
    public List<DynamicVo> getDynamicSonList() {
        // Builds the dynamic-panel tree from undeleted rows. Rows with a null or empty parent
        // become roots, and getSonList attaches children below them.
        List<CoreUserDynamic> list = this.coreUserDynamicService.list(new LambdaQueryWrapper<CoreUserDynamic>().eq(CoreUserDynamic::getIsDeleted, 0));
        List<CoreUserDynamic> collect = list.stream().filter(temp -> temp.getParent() == null || StrUtil.isEmpty(temp.getParent())).collect(Collectors.toList());
        List<DynamicVo> dynamicVos = new ArrayList<>();
        collect.forEach(e -> {
            DynamicVo vo = new DynamicVo();
            vo.setValue(e.getId());
            vo.setLabel(e.getName());
            dynamicVos.add(vo);
        });
        getSonList(list, dynamicVos);
        return dynamicVos;
    }

    //层级嵌套填充子集
    public void getSonList(List<CoreUserDynamic> list, List<DynamicVo> strings) {
        // For each node, gathers the rows whose parent is the node's value, attaches them as
        // children and recurses into them. Leaves keep their children unset rather than an empty
        // list.
        for (DynamicVo string : strings) {
            List<CoreUserDynamic> collect = list.stream().filter(coreUserDynamic -> StrUtil.equals(coreUserDynamic.getParent(), string.getValue())).collect(Collectors.toList());
            List<DynamicVo> dynamicVos = new ArrayList<>();
            collect.forEach(e -> {
                DynamicVo vo = new DynamicVo();
                vo.setValue(e.getId());
                vo.setLabel(e.getName());
                dynamicVos.add(vo);
            });
            if (CollUtil.isNotEmpty(dynamicVos)) {
                string.setChildren(dynamicVos);
                getSonList(list, dynamicVos);
            }

        }
    }

    /**
     * 获取当前用户在配置岗位中拥有的岗位id，逗号分隔
     *
     * @return
     */
    public String getJobId() {
        // Returns the caller's job ids that are among the four fixed keys or the undeleted
        // non-system jobs, comma-joined in that list's order. Example: a user holding class_fdy
        // and J7, where J7 is a non-system job, gets "class_fdy,J7". A user with no job rows gets
        // an empty string.
        List<CoreJobUser> jobUsers = this.coreJobUserMapper.selectList(new QueryWrapper<CoreJobUser>().eq("is_deleted", 0).eq("user_id", TsTokenConfig.get().getId()));
        // 自己属有的岗位
        ArrayList<String> jobList = CollUtil.distinct(CollUtil.map(jobUsers, CoreJobUser::getJobId, true));
        if (CollUtil.isEmpty(jobList)) {
            return "";
        }

        List<String> jobArray = CollUtil.newArrayList("school_leader", "depart_leader", "class_fdy", "class_bzr");

        // Jobs with is_system = 0 count as non-system; their ids join the fixed keys as allowed
        // values.
        List<CoreJob> coreJobs = this.coreJobService.list(new LambdaQueryWrapper<CoreJob>().eq(DaoBase::getIsDeleted, 0).eq(CoreJob::getIsSystem, 0));
        jobArray.addAll(CollUtil.map(coreJobs, DaoBase::getId, true));


        // 只返回配置岗位中用户存在的岗位

        List<String> strings = jobArray.stream().filter(CollUtil.map(jobUsers, CoreJobUser::getJobId, true)::contains).collect(Collectors.toList());


        return CollUtil.join(strings, ",");
    }

    /**
     * 按分组表查询用户的信息
     *
     * @return
     */
    public JSONObject coreUserInfoField(String groupTable, RedisUser user, String job) {
        // Chooses the key column from the DAO's declared fields. user_id is used when the class
        // has userId and no userNo; user_no is used whenever userNo exists, so it wins when both
        // are present. Values pass through escapeSqlValue before being placed inside quotes.
        try {
            Class<?> aClass = daoClass(groupTable);
            Validator.validateNotNull(aClass, "暂无数据");
            Field[] declaredFields = aClass.getDeclaredFields();
            List<String> list = CollUtil.map(CollUtil.newArrayList(declaredFields), Field::getName, true);
            String sql = "";
            if (CollUtil.contains(list, "userId") && !CollUtil.contains(list, "userNo")) {
                sql = StrUtil.format("select * from {} where is_deleted=0 and user_id='{}'", classNameByTable(groupTable), escapeSqlValue(user.getId()));

            } else if (CollUtil.contains(list, "userNo")) {
                sql = StrUtil.format("select * from {} where is_deleted=0 and user_no='{}'", classNameByTable(groupTable), escapeSqlValue(user.getNo()));
            }
            List<Map<String, Object>> userInfoSql = this.getBaseMapper().getUserInfoSql(sql);
            // The raw rows go to UserInfoDealService, fetched from the Spring context at call
            // time. Its checkRemoveColumn turns them into the returned JSON for this table, job
            // and user.
            JSONObject entries = SpringUtil.getBean(UserInfoDealService.class).checkRemoveColumn(userInfoSql, groupTable, job, true, user, null);
            return entries;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    // 转义拼入单引号字符串字面量的值
    private static String escapeSqlValue(String value) {
        // Doubles each backslash, then each single quote, so a'b\c becomes a''b\\c inside the
        // quoted literal.
        return StrUtil.replace(StrUtil.replace(value, "\\", "\\\\"), "'", "''");
    }

    /** The DAO class a groupTable names: a shared core DAO, else one of this service's own. */
    static Class<?> daoClass(String name) throws ClassNotFoundException {
        // Tries the shared DAO package first, so a name found in both packages resolves to the
        // shared class. A name found in neither throws ClassNotFoundException from the second
        // lookup.
        try {
            return Class.forName("com.velvavia.zhxg.pojos.dao." + name);
        } catch (ClassNotFoundException e) {
            return Class.forName("com.velvavia.zhxg.byscx.pojos.dao." + name);
        }
    }
}
