/*
 * Runs an approval workflow over three kinds of application records, chosen by tableType: 1 and 2
 * are per-student records with a honor configuration id, and 3 is per-class. Each record links to
 * a SggApprovalInstance row through its instance_id. judge evaluates rules, either from the
 * configuration's rules JSON against a per-student StudentEvalContext or as two fixed whole-class
 * rules, then saves them as JSON with a system audit code and writes the instance id and code back
 * to the business table. action checks team membership for the process node, writes manual_audit,
 * records the node decision on the instance and maintains per-class count records. detail,
 * checkPrerequisiteApproval and getCollegeListByPermission read this state back.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.zhxg.config.VelvaviaBaseConfig;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreJobUser2Mapper;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.mapper.CoreUserScholarshipMapper;
import com.velvavia.zhxg.mapper.SggApprovalInstanceMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobUser2;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalInstance;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcess;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcessTeam;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeamMember;
import com.velvavia.zhxg.pojos.dao.sgg.SggAwardApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggCourseScores;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorClass;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfig;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalActionDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalDetailDTO;
import com.velvavia.zhxg.pojos.dto.approval.BatchJudgeDTO;
import com.velvavia.zhxg.pojos.vo.NameNoVo;
import com.velvavia.zhxg.pojos.vo.approval.ApprovalDetailVo;
import com.velvavia.zhxg.pojos.vo.approval.ApprovalInstanceVo;
import com.velvavia.zhxg.pojos.vo.approval.SystemAuditConditionVo;
import com.velvavia.zhxg.pojos.vo.approval.SystemAuditRuleVo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Extends MyBatis-Plus ServiceImpl over SggApprovalInstanceMapper, so the inherited getById,
 * listByIds and saveOrUpdate used below act on approval instance rows. The injected services reach
 * the business, profile, score and team tables.
 */
@Service
public class SggApprovalInstanceService extends ServiceImpl<SggApprovalInstanceMapper, SggApprovalInstance> {

    @Resource
    private SggApprovalProcessService approvalProcessService;
    @Resource
    private SggAwardApprovalService awardApprovalService;
    @Resource
    private SggHonorApprovalService honorApprovalService;
    @Resource
    private SggHonorClassService honorClassService;
    @Resource
    private SggHonorConfigService honorConfigService;
    @Resource
    private SggHonorConfigCountService honorConfigCountService;
    @Resource
    private SggProfilesService profilesService;
    @Resource
    private SggCourseScoresService courseScoresService;
    @Resource
    private SggSchoolPunishmentService schoolPunishmentService;
    @Resource
    private SggPhysicalFitnessService physicalFitnessService;
    @Resource
    private CoreUserMapper coreUserMapper;
    @Resource
    private SggApprovalProcessTeamService approvalProcessTeamService;
    @Resource
    private SggApprovalTeamMemberService approvalTeamMemberService;
    @Resource
    private CoreJobUser2Mapper coreJobUser2Mapper;
    @Resource
    private CoreModeOrganMapper coreModeOrganMapper;
    @Resource
    private CoreUserScholarshipMapper coreUserScholarshipMapper;
    /**
     * Supplies only the table prefix handed to selUsedOrganList for users with college-wide
     * access.
     */
    @Resource
    private VelvaviaBaseConfig velvaviaBaseConfig;


    /**
     * Captures the text inside the first pair of round brackets, so a level string such as
     * "85(良好)" yields "良好". getFitnessLevel relies on this before falling back to a database
     * lookup.
     */
    private static final Pattern SPF_LEVEL_PATTERN = Pattern.compile("\\(([^)]+)\\)");
    /**
     * The system, node 1 and node 2 audit times are all stored as strings formatted with this
     * pattern rather than as date values.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * One instance lives for a single judge call. The final fields are copied from the business
     * record, and the mutable fields are lazy caches. Because of them, several conditions in one
     * rule set trigger at most one punishment count, one failed-course lookup and one fitness
     * lookup for the student.
     */
    private static class StudentEvalContext {
        final String studentNo;
        /**
         * year holds the record's yearId and is used in the profile, punishment, fitness and
         * major-size queries. yearStr holds the record's year text and is used only for
         * scholarship matching.
         */
        final String year;
        final String yearStr;
        /**
         * The comprehensive-score ranking is kept as text. The percent evaluators parse it back to
         * an int and treat a non-numeric value as missing data.
         */
        final String ranking;
        final String spfScoreLevel;
        final String majorNo;
        final Integer gpaRanking;
        final String enrollmentYear;
        /**
         * Filled by evaluateNoFailedCourse and read only there. It stays null both before the
         * lookup and when no profile row exists.
         */
        String profileId;
        /**
         * Each *Checked flag guards the result field that follows it, and that result is
         * meaningful only once its flag is true. getFitnessLevel sets fitnessChecked even when it
         * finds no level, so a missing level is not queried twice.
         */
        boolean courseChecked;
        boolean hasFailedCourse;
        boolean punishmentChecked;
        boolean hasPunishment;
        boolean fitnessChecked;
        String fitnessGradeLevel;

        StudentEvalContext(String studentNo, String year, String yearStr,
                           String ranking, String spfScoreLevel, String majorNo,
                           Integer gpaRanking, String enrollmentYear) {
            this.studentNo = studentNo;
            this.year = year;
            this.yearStr = yearStr;
            this.ranking = ranking;
            this.spfScoreLevel = spfScoreLevel;
            this.majorNo = majorNo;
            this.gpaRanking = gpaRanking;
            this.enrollmentYear = enrollmentYear;
        }
    }



    /**
     * A loose holder shared by two extractors. extractBusinessRecord fills record and the student
     * fields for judge and checkPrerequisiteApproval. extractSimpleBusinessRecord fills only
     * honorConfigId, classNo and yearId for count handling. Fields a path does not set stay null;
     * for example classNo and yearId after extractBusinessRecord.
     */
    private static class BusinessRecordInfo {
        Object record;
        String honorConfigId;
        String instanceId;
        String studentNo;
        String year;
        String yearStr;
        String ranking;
        String spfScoreLevel;
        String majorNo;
        Integer gpaRanking;
        String classNo;
        String yearId;
        String enrollmentYear;
    }

    /**
     * 根据tableType从对应业务表提取记录及关联信息
     */
    private BusinessRecordInfo extractBusinessRecord(String id, Integer tableType) {
        // Loads the row by id from the table that tableType selects, and throws if the row is
        // missing or the type is not 1, 2 or 3. Switching on the Integer unboxes it, so a null
        // tableType fails with a NullPointerException before any lookup.
        BusinessRecordInfo info = new BusinessRecordInfo();
        switch (tableType) {
            case 1: {
                SggAwardApproval award = awardApprovalService.getById(id);
                if (award == null) {
                    throw new RuntimeException("奖学金审核记录不存在");
                }
                info.record = award;
                info.honorConfigId = award.getHonorConfigId();
                info.instanceId = award.getInstanceId();
                info.studentNo = award.getNo();
                info.year = award.getYearId();
                info.yearStr = award.getYear();
                // The integer ranking becomes text here and is parsed back by the percent
                // evaluators. A null ranking stays null and makes those conditions report missing
                // data.
                info.ranking = award.getComprehensiveScoreRanking() != null
                        ? String.valueOf(award.getComprehensiveScoreRanking()) : null;
                info.spfScoreLevel = award.getSpfScoreLevel();
                info.majorNo = award.getMajorNo();
                info.gpaRanking = award.getGpaRanking();
                info.enrollmentYear = award.getEnrollmentYear();
                // When the record carries no major number, the parent of its class organisation is
                // used instead. If that also yields nothing, getMajorStudentCount returns 0 and
                // percent conditions report no major size instead of a match.
                if (StrUtil.isBlank(info.majorNo)) {
                    info.majorNo = resolveMajorNoByClassNo(award.getClassNo());
                }
                break;
            }
            case 2: {
                SggHonorApproval honor = honorApprovalService.getById(id);
                if (honor == null) {
                    throw new RuntimeException("荣誉称号审核记录不存在");
                }
                info.record = honor;
                info.honorConfigId = honor.getHonorConfigId();
                info.instanceId = honor.getInstanceId();
                info.studentNo = honor.getNo();
                info.year = honor.getYearId();
                info.yearStr = honor.getYear();
                info.ranking = honor.getComprehensiveScoreRanking() != null
                        ? String.valueOf(honor.getComprehensiveScoreRanking()) : null;
                info.spfScoreLevel = honor.getSpfScoreLevel();
                info.majorNo = honor.getMajorNo();
                info.gpaRanking = honor.getGpaRanking();
                info.enrollmentYear = honor.getEnrollmentYear();
                if (StrUtil.isBlank(info.majorNo)) {
                    info.majorNo = resolveMajorNoByClassNo(honor.getClassNo());
                }
                break;
            }
            // Class records carry no honorConfigId or student data. judge therefore skips
            // configuration rules for them and builds the fixed class rules from this record.
            case 3: {
                SggHonorClass honorClass = honorClassService.getById(id);
                if (honorClass == null) {
                    throw new RuntimeException("示范班级审核记录不存在");
                }
                info.record = honorClass;
                info.instanceId = honorClass.getInstanceId();
                break;
            }
            default:
                throw new RuntimeException("未知的业务表类型");
        }
        return info;
    }

    /**
     * 系统自动审核：生成 audit_rule_json + system_audit 状态
     */
    public ApprovalDetailVo judge(ApprovalDetailDTO dto) {
        // An invalid type or a missing record throws here, before any instance is created or
        // saved.
        BusinessRecordInfo info = extractBusinessRecord(dto.getId(), dto.getTableType());

        // 已有实例则复用，实例缺失或未关联则新建
        boolean isNew = false;
        SggApprovalInstance instance;
        // A stored instance id whose row no longer exists is treated like a missing link. A new
        // instance is built, and isNew makes the backfill below overwrite the stale id.
        if (StrUtil.isNotBlank(info.instanceId)) {
            instance = getById(info.instanceId);
            if (instance == null) {
                instance = new SggApprovalInstance();
                isNew = true;
            }
        } else {
            instance = new SggApprovalInstance();
            isNew = true;
        }

        List<SystemAuditRuleVo> rules = null;
        // Configuration rules apply only to types 1 and 2 that carry a configuration id. With a
        // blank id, rules stays null and the system audit becomes 0.
        if (StrUtil.isNotBlank(info.honorConfigId)) {
            StudentEvalContext ctx = new StudentEvalContext(info.studentNo, info.year, info.yearStr, info.ranking,
                    info.spfScoreLevel, info.majorNo, info.gpaRanking, info.enrollmentYear);
            rules = buildSystemAuditRules(info.honorConfigId, ctx);
        }
        // Type 3 always takes the fixed class rules. The Integer comparison unboxes, which cannot
        // fail on null here because extractBusinessRecord has already rejected a null type.
        if (dto.getTableType() == 3) {
            rules = buildHonorClassSystemAuditRules((SggHonorClass) info.record);
        }
        // When rules is null, the auditRuleJson already on a reused instance is left as it was. An
        // empty list is still written, as "[]".
        if (rules != null) {
            instance.setAuditRuleJson(JSON.toJSONString(rules));
        }

        // 所有审核指标均通过才算系统审核通过；无规则时为 0
        boolean allPass = true;
        // buildSystemAuditRules returns an empty list when the configuration is missing or its
        // rules JSON is blank or empty, which also lands in the no-rules branch.
        boolean hasEffectiveRules = rules != null && !rules.isEmpty();
        if (hasEffectiveRules) {
            for (SystemAuditRuleVo rule : rules) {
                if (!isRuleAllPassed(rule)) {
                    allPass = false;
                    break;
                }
            }
        }
        // The codes written here are 0 with no rules, 2 when every rule passes and 3 when any rule
        // fails. For example, a second rule with one group whose evaluated conditions are all
        // false gives 3. A rule whose conditions were all left unevaluated also fails, because
        // isRuleAllPassed returns false for it.
        if (!hasEffectiveRules) {
            instance.setSystemAudit(0);
        } else {
            instance.setSystemAudit(allPass ? 2 : 3);
        }
        // The system audit time is refreshed on every judge call, including a re-judge of an
        // existing instance.
        instance.setSystemAuditTime(LocalDateTime.now().format(TIME_FORMATTER));
        // For a new instance, saveOrUpdate performs an insert, and the backfill below reads the id
        // that the insert placed on the entity. Running the backfill before this save would write
        // a null id.
        saveOrUpdate(instance);

        if (isNew) {
            backfillInstanceId(dto.getTableType(), dto.getId(), instance.getId());
        }
        // Writing the same code into the business table lets filters on COALESCE(manual_audit,
        // system_audit) see the system result until a manual decision exists.
        updateBusinessSystemAudit(dto.getTableType(), dto.getId(), instance.getSystemAudit());

        ApprovalDetailVo vo = new ApprovalDetailVo();
        // info.record was loaded before the instance id and system audit were written with update
        // wrappers. The returned record therefore still shows the values it had before this call.
        vo.setRecord(info.record);
        vo.setInstance(BeanUtil.copyProperties(instance, ApprovalInstanceVo.class));
        vo.setRules(rules != null ? rules : Collections.emptyList());
        // Approver names come from the team members of the process configured for the record's
        // table type, not from the decisions stored on the instance.
        fillApprovers(vo, info.record);
        return vo;
    }

    /**
     * 按筛选条件批量执行系统审核
     * @return 审核的记录数
     */
    public int batchJudge(BatchJudgeDTO dto) {
        // Every matching id is judged one by one through judge. An exception on any record ends
        // the loop and propagates, so the count is returned only when all ids succeeded, and then
        // it equals ids.size().
        List<String> ids = queryRecordIdsByFilter(dto);
        if (ids.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (String id : ids) {
            ApprovalDetailDTO detailDTO = new ApprovalDetailDTO();
            detailDTO.setId(id);
            detailDTO.setTableType(dto.getTableType());
            judge(detailDTO);
            count++;
        }
        return count;
    }

    /**
     * 根据筛选条件查询对应业务表的记录ID
     */
    private List<String> queryRecordIdsByFilter(BatchJudgeDTO dto) {
        switch (dto.getTableType()) {
            case 1: {
                // Each optional filter is added only when its DTO value is non-blank. Year and
                // enrollment year use equality, department and class names use LIKE, and the
                // free-text columns go through likeColumns.
                LambdaQueryWrapper<SggAwardApproval> awardWrapper = new TLambdaQueryWrapper<SggAwardApproval>()
                        .likeColumns(dto, SggAwardApproval::getName, SggAwardApproval::getNo,
                                SggAwardApproval::getAwardName)
                        .eq(StrUtil.isNotBlank(dto.getYearId()), SggAwardApproval::getYearId, dto.getYearId())
                        .eq(StrUtil.isNotBlank(dto.getEnrollmentYear()), SggAwardApproval::getEnrollmentYear,
                                dto.getEnrollmentYear())
                        .like(StrUtil.isNotBlank(dto.getDepartmentName()), SggAwardApproval::getDepartmentName,
                                dto.getDepartmentName())
                        .like(StrUtil.isNotBlank(dto.getClassName()), SggAwardApproval::getClassName,
                                dto.getClassName())
                        .eq(DaoBase::getIsDeleted, 0);
                if (dto.getAuditResult() != null) {
                    // The audit filter compares the manual result when present and the system
                    // result otherwise. The value is bound through the {0} placeholder rather than
                    // concatenated into the SQL.
                    awardWrapper.apply("COALESCE(manual_audit, system_audit) = {0}", dto.getAuditResult());
                }
                return awardApprovalService.list(awardWrapper).stream()
                        .map(DaoBase::getId)
                        .collect(Collectors.toList());
            }
            case 2: {
                LambdaQueryWrapper<SggHonorApproval> honorWrapper = new TLambdaQueryWrapper<SggHonorApproval>()
                        .likeColumns(dto, SggHonorApproval::getName, SggHonorApproval::getNo)
                        .eq(StrUtil.isNotBlank(dto.getHonorName()), SggHonorApproval::getHonorName,
                                dto.getHonorName())
                        .eq(StrUtil.isNotBlank(dto.getYearId()), SggHonorApproval::getYearId, dto.getYearId())
                        .eq(StrUtil.isNotBlank(dto.getEnrollmentYear()), SggHonorApproval::getEnrollmentYear,
                                dto.getEnrollmentYear())
                        .like(StrUtil.isNotBlank(dto.getDepartmentName()), SggHonorApproval::getDepartmentName,
                                dto.getDepartmentName())
                        .like(StrUtil.isNotBlank(dto.getClassName()), SggHonorApproval::getClassName,
                                dto.getClassName())
                        .eq(DaoBase::getIsDeleted, 0);
                if (dto.getAuditResult() != null) {
                    honorWrapper.apply("COALESCE(manual_audit, system_audit) = {0}", dto.getAuditResult());
                }
                return honorApprovalService.list(honorWrapper).stream()
                        .map(DaoBase::getId)
                        .collect(Collectors.toList());
            }
            case 3: {
                // The class table has its own column set, so no award or honour name filter
                // applies to it.
                LambdaQueryWrapper<SggHonorClass> classWrapper = new TLambdaQueryWrapper<SggHonorClass>()
                        .likeColumns(dto, SggHonorClass::getFdy, SggHonorClass::getFdyNo)
                        .eq(StrUtil.isNotBlank(dto.getYearId()), SggHonorClass::getYearId, dto.getYearId())
                        .eq(StrUtil.isNotBlank(dto.getEnrollmentYear()), SggHonorClass::getEnrollmentYear,
                                dto.getEnrollmentYear())
                        .like(StrUtil.isNotBlank(dto.getDepartmentName()), SggHonorClass::getDepartmentName,
                                dto.getDepartmentName())
                        .like(StrUtil.isNotBlank(dto.getClassName()), SggHonorClass::getClassName,
                                dto.getClassName());
                if (dto.getAuditResult() != null) {
                    classWrapper.apply("COALESCE(manual_audit, system_audit) = {0}", dto.getAuditResult());
                }
                return honorClassService.list(classWrapper).stream()
                        .map(DaoBase::getId)
                        .collect(Collectors.toList());
            }
            default:
                throw new RuntimeException("未知的业务表类型");
        }
    }

    /**
     * 单条审核操作：辅导员/学院审核
     */
    public String action(ApprovalActionDTO dto) {
        // 0. 权限校验：判断用户是否在该流程对应的审核团队中
        CoreUser currentUser = coreUserMapper.selectById(TsTokenConfig.get().getId());
        // The caller is resolved from the token's user id. The membership check below compares
        // this user's number against team members.
        if (currentUser == null) {
            throw new RuntimeException("当前用户不存在");
        }
        // Teams are looked up for the process id sent by the client, before the process itself is
        // loaded. An unknown process id therefore fails here with the no-permission message rather
        // than the missing-process one.
        List<SggApprovalProcessTeam> processTeams = approvalProcessTeamService.list(
                new LambdaQueryWrapper<SggApprovalProcessTeam>()
                        .eq(SggApprovalProcessTeam::getProcessId, dto.getApprovalProcessId())
                        .eq(DaoBase::getIsDeleted, 0));
        if (CollUtil.isNotEmpty(processTeams)) {
            // Only teams bound to the requested node count. Objects.equals compares the Integer
            // values, so a null node number matches only teams whose node is also null.
            List<String> teamIds = processTeams.stream()
                    .filter(t -> Objects.equals(t.getNode(), dto.getNodeNo()))
                    .map(SggApprovalProcessTeam::getTeamId)
                    .collect(Collectors.toList());
            // With no team for this node, the membership query is skipped and the count is taken
            // as 0. This avoids an IN clause over an empty list and leads to the same rejection.
            long memberCount = teamIds.isEmpty() ? 0 : approvalTeamMemberService.count(
                    new LambdaQueryWrapper<SggApprovalTeamMember>()
                            .in(SggApprovalTeamMember::getTeamId, teamIds)
                            .eq(SggApprovalTeamMember::getNo, currentUser.getNo())
                            .eq(DaoBase::getIsDeleted, 0));
            if (memberCount == 0) {
                throw new RuntimeException("没有审核权限");
            }
        } else {
            throw new RuntimeException("没有审核权限");
        }

        // 1. 查询流程获取表类型
        SggApprovalProcess process = approvalProcessService.getById(dto.getApprovalProcessId());
        if (process == null) {
            throw new RuntimeException("审核流程不存在");
        }
        // The table type comes from the stored process, not from the request, so the request id is
        // looked up in the table that process is bound to.
        Integer tableType = process.getTableType();
        String id = dto.getId();

        // 2. 根据 tableType 更新对应业务表 manual_audit
        String instanceId = updateBusinessRecord(tableType, id,
                toAuditStatus(dto.getAction()), dto.getAuditOpinion(), dto.getNodeNo());

        // 3. instance 处理（已有 instanceId 则复用，无则新建）
        SggApprovalInstance instance;
        // The business record's own instance_id decides between reusing and creating an instance.
        // Its manual_audit has already been updated by this point.
        if (StrUtil.isNotBlank(instanceId)) {
            instance = getById(instanceId);
            if (instance == null) {
                throw new RuntimeException("审核实例不存在");
            }
        } else {
            // A newly created instance starts with the request's node number and systemAudit 1, a
            // code that judge itself never writes.
            instance = new SggApprovalInstance();
            instance.setNodeNo(dto.getNodeNo());
            instance.setSystemAudit(1);
        }

        // 4. 设置当前节点审核人及结果
        Integer auditStatus = toAuditStatus(dto.getAction());
        // nodeNo is unboxed here, so a null node number throws at this point. Any number other
        // than 1 or 2 leaves the instance's node fields unchanged, but the instance is still saved
        // and the counting step still runs.
        if (dto.getNodeNo() == 1) {
            // The auditor stored is the token's extra value, not the user number used for the
            // permission check.
            instance.setFdyAuditPerson(TsTokenConfig.get().getExtra());
            instance.setFdyAudit(auditStatus);
            instance.setFdyAuditTime(LocalDateTime.now().format(TIME_FORMATTER));
            instance.setFdyAuditOpinion(dto.getAuditOpinion());
        } else if (dto.getNodeNo() == 2) {
            instance.setCollegeAuditPerson(TsTokenConfig.get().getExtra());
            instance.setCollegeAudit(auditStatus);
            instance.setCollegeAuditTime(LocalDateTime.now().format(TIME_FORMATTER));
            instance.setCollegeAuditOpinion(dto.getAuditOpinion());
        }

        // 5. 保存到 sgg_approval_instance（使用 saveOrUpdate 处理新建/更新）
        saveOrUpdate(instance);

        // 6. 新建实例时回写 instance_id 到业务表
        if (StrUtil.isBlank(instanceId)) {
            // Only a freshly created instance needs its id written back; a reused one is already
            // linked.
            backfillInstanceId(tableType, id, instance.getId());
        }

        // 7. 名额统计
        return handleRatioCount(tableType, id, dto.getNodeNo(), auditStatus);
    }

    /**
     * 根据 tableType 更新对应业务表的 manual_audit
     * @return 关联的 instance_id
     */
    private String updateBusinessRecord(Integer tableType, String id, Integer auditStatus, String auditOpinion, Integer nodeNo) {
        // 辅导员审核通过时 manual_audit 存 1，其余直接存审核结果
        Integer storeStatus = (nodeNo != null && nodeNo == 1 && auditStatus == 2) ? 1 : auditStatus;
        // storeStatus, computed above, keeps a node 1 approval as 1 and every other decision as
        // given. Node 1 with action 2 stores 1, node 2 with action 2 stores 2, and either node
        // with action 3 stores 3. COALESCE-based filters therefore see 1 after a node 1 approval.
        switch (tableType) {
            case 1: {
                SggAwardApproval award = awardApprovalService.getById(id);
                if (award == null) {
                    throw new RuntimeException("奖学金审核记录不存在");
                }
                // The whole entity is written back with updateById after only the decision and
                // opinion have changed.
                award.setManualAudit(storeStatus);
                award.setAuditOpinion(auditOpinion);
                awardApprovalService.updateById(award);
                return award.getInstanceId();
            }
            case 2: {
                SggHonorApproval honor = honorApprovalService.getById(id);
                if (honor == null) {
                    throw new RuntimeException("荣誉称号审核记录不存在");
                }
                honor.setManualAudit(storeStatus);
                honor.setAuditOpinion(auditOpinion);
                honorApprovalService.updateById(honor);
                return honor.getInstanceId();
            }
            case 3: {
                SggHonorClass honorClass = honorClassService.getById(id);
                if (honorClass == null) {
                    throw new RuntimeException("示范班级审核记录不存在");
                }
                honorClass.setManualAudit(storeStatus);
                honorClass.setAuditOpinion(auditOpinion);
                honorClassService.updateById(honorClass);
                return honorClass.getInstanceId();
            }
            default:
                throw new RuntimeException("未知的审核流程类型");
        }
    }

    /**
     * 新建审核实例后回写 instance_id 到对应业务表
     */
    private void backfillInstanceId(Integer tableType, String id, String instanceId) {
        // Only the instance_id column is set, keyed by id. An unknown table type matches no case
        // and writes nothing, unlike the throwing switches elsewhere.
        switch (tableType) {
            case 1:
                awardApprovalService.update(new LambdaUpdateWrapper<SggAwardApproval>()
                        .eq(DaoBase::getId, id)
                        .set(SggAwardApproval::getInstanceId, instanceId));
                break;
            case 2:
                honorApprovalService.update(new LambdaUpdateWrapper<SggHonorApproval>()
                        .eq(DaoBase::getId, id)
                        .set(SggHonorApproval::getInstanceId, instanceId));
                break;
            case 3:
                honorClassService.update(new LambdaUpdateWrapper<SggHonorClass>()
                        .eq(DaoBase::getId, id)
                        .set(SggHonorClass::getInstanceId, instanceId));
                break;
        }
    }

    /**
     * 将系统审核状态回写到对应业务表的 system_audit
     */
    private void updateBusinessSystemAudit(Integer tableType, String id, Integer systemAudit) {
        // Follows the same pattern for system_audit: a single-column update keyed by id, with
        // unknown types ignored.
        switch (tableType) {
            case 1:
                awardApprovalService.update(new LambdaUpdateWrapper<SggAwardApproval>()
                        .eq(DaoBase::getId, id)
                        .set(SggAwardApproval::getSystemAudit, systemAudit));
                break;
            case 2:
                honorApprovalService.update(new LambdaUpdateWrapper<SggHonorApproval>()
                        .eq(DaoBase::getId, id)
                        .set(SggHonorApproval::getSystemAudit, systemAudit));
                break;
            case 3:
                honorClassService.update(new LambdaUpdateWrapper<SggHonorClass>()
                        .eq(DaoBase::getId, id)
                        .set(SggHonorClass::getSystemAudit, systemAudit));
                break;
        }
    }

    /**
     * 前端操作类型映射为审核状态：2=通过，3=拒绝，其余报错
     * 辅导员通过时由 updateBusinessRecord 转换为 1 存储
     */
    private Integer toAuditStatus(Integer action) {
        // action evaluates this call while building updateBusinessRecord's arguments. A null or
        // unknown action code therefore throws before any business row is touched.
        if (action == null) {
            throw new RuntimeException("操作不能为空");
        }
        switch (action) {
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                throw new RuntimeException("未知的操作类型");
        }
    }

    /**
     * 名额统计处理：
     * - 辅导员(nodeNo=1)通过 → 新增统计记录
     * - 学院审核(nodeNo=2)拒绝 → 删除对应统计记录
     * 仅 tableType 1/2 需要统计
     */
    private String handleRatioCount(Integer tableType, String id, Integer nodeNo, Integer auditStatus) {
        // 只有 tableType 1、2 需要统计
        if (tableType == null || tableType > 2) return null;

        // The tableType test above has already returned for class records and null types. The ==
        // comparisons here unbox nodeNo and auditStatus. Node 1 rejections and node 2 approvals
        // change no count records.
        if (nodeNo == 1 && auditStatus == 2) {
            // 辅导员通过 → 新增统计记录
            return handleNodeOnePass(tableType, id);
        } else if (nodeNo == 2 && auditStatus == 3) {
            // 学院拒绝 → 删除统计记录
            handleNodeTwoReject(tableType, id);
        }
        return null;
    }

    /**
     * 生成名额提醒文案
     */
    private String generateRatioWarning(String honorConfigId, String classNo, String yearId) {
        // Returns null whenever a warning cannot be computed: a missing configuration or class, no
        // enabled ratio rule, or a class with no profile rows.
        if (StrUtil.isBlank(honorConfigId) || StrUtil.isBlank(classNo)) {
            return null;
        }
        SggHonorConfig config = honorConfigService.getById(honorConfigId);
        if (config == null || StrUtil.isBlank(config.getRules())) {
            return null;
        }
        // The percentage is read from the configuration's rules JSON. A configuration without an
        // enabled ratio child gives no warning.
        Integer ratioPercent = parseRatioLimitFromRules(config.getRules());
        if (ratioPercent == null) {
            return null;
        }
        // passedCount is taken for the configuration and class only. classSize also filters by
        // year when a yearId is present.
        long passedCount = honorConfigCountService.getCountByConfigAndOrgan(honorConfigId, classNo);
        int classSize = getClassStudentCount(classNo, yearId);
        if (classSize == 0) {
            return null;
        }
        // Integer division rounds the threshold down. With 10% of 35 students the threshold is 350
        // / 100 = 3, so the warning appears from a count of 3 and reads "…10%（3/35）". With 10% of
        // 8 students the threshold is 0, so any count, including 0, triggers the warning.
        int threshold = (ratioPercent * classSize) / 100;
        if (passedCount >= threshold) {
            return String.format("通过的人数已经到达班级人数的%d%%（%d/%d）", ratioPercent, passedCount, classSize);
        }
        return null;
    }

    /**
     * Called only for node 1 approvals of types 1 and 2. Returns a warning text for the caller of
     * action, or null.
     */
    private String handleNodeOnePass(Integer tableType, String id) {
        // 查询业务记录与项目配置
        BusinessRecordInfo info = extractSimpleBusinessRecord(tableType, id);
        // Records without a configuration id or class number are never counted.
        if (info == null || StrUtil.isBlank(info.honorConfigId) || StrUtil.isBlank(info.classNo)) {
            return null;
        }
        // 幂等：已统计则跳过，不重复检查名额
        if (honorConfigCountService.isCounted(id, tableType)) {
            // isCounted turns a repeated node 1 approval of the same record into a no-op, so
            // neither a second count row nor a warning is produced.
            return null;
        }
        SggHonorConfig config = honorConfigService.getById(info.honorConfigId);
        if (config == null || StrUtil.isBlank(config.getRules())) {
            // 无规则则直接新增统计
            honorConfigCountService.addCount(info.honorConfigId, info.classNo, id, tableType);
            // Without rules the record is still counted, but no warning is possible, because the
            // ratio lives only in the rules JSON.
            return null;
        }
        // 新增统计后检查当前班级是否已经到达名额上限
        honorConfigCountService.addCount(info.honorConfigId, info.classNo, id, tableType);
        // The warning is computed only after addCount has run for this record, so the check
        // reflects the state after this approval.
        return generateRatioWarning(info.honorConfigId, info.classNo, info.yearId);
    }
    /**
     * 从rules JSON中解析"比例不超过"的百分比值
     */
    private Integer parseRatioLimitFromRules(String rulesJson) {
        // Any parse or format failure is swallowed and reported as null. A malformed rules JSON,
        // or a value such as "12.5%", therefore simply disables the warning.
        try {
            List<SystemAuditRuleVo> rules = JSON.parseArray(rulesJson, SystemAuditRuleVo.class);
            if (rules == null || rules.isEmpty()) return null;

            for (SystemAuditRuleVo rule : rules) {
                // Only the rule with this exact name is inspected, and inside it only the
                // condition with the exact ratio name. The first qualifying child wins.
                if ("学业&综合排名硬性门槛".equals(rule.getName()) && rule.getConditions() != null) {
                    for (SystemAuditConditionVo condition : rule.getConditions()) {
                        if ("比例不超过".equals(condition.getName()) && condition.getChildCondition() != null) {
                            for (SystemAuditConditionVo child : condition.getChildCondition()) {
                                // Here a child counts only when isUse is exactly 1, whereas rule
                                // evaluation elsewhere treats a null isUse as enabled. For
                                // example, children "5%" with isUse 0 and "10%" with isUse 1 give
                                // 10.
                                if (child.getIsUse() != null && child.getIsUse() == 1
                                        && StrUtil.isNotBlank(child.getName())) {
                                    // 解析 "10%" 这类的值
                                    String percentStr = child.getName().replace("%", "").trim();
                                    return Integer.parseInt(percentStr);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败忽略
        }
        return null;
    }

    private void handleNodeTwoReject(Integer tableType, String id) {
        // Removal happens only when a count row exists, so a node 2 rejection of a record never
        // approved at node 1 changes nothing.
        if (honorConfigCountService.isCounted(id, tableType)) {
            honorConfigCountService.removeCount(id, tableType);
        }
    }

    /**
     * 从业务表简单提取记录信息（用于名额统计）
     */
    private BusinessRecordInfo extractSimpleBusinessRecord(Integer tableType, String id) {
        // Returns null instead of throwing for a missing record or for class records.
        // handleNodeOnePass then skips counting without an error.
        BusinessRecordInfo info = new BusinessRecordInfo();
        switch (tableType) {
            case 1: {
                SggAwardApproval award = awardApprovalService.getById(id);
                if (award == null) return null;
                info.honorConfigId = award.getHonorConfigId();
                info.classNo = award.getClassNo();
                info.yearId = award.getYearId();
                break;
            }
            case 2: {
                SggHonorApproval honor = honorApprovalService.getById(id);
                if (honor == null) return null;
                info.honorConfigId = honor.getHonorConfigId();
                info.classNo = honor.getClassNo();
                info.yearId = honor.getYearId();
                break;
            }
            default:
                return null;
        }
        return info;
    }

    /**
     * 查询班级学生总数
     */
    private int getClassStudentCount(String classNo, String yearId) {
        if (StrUtil.isBlank(classNo)) return 0;
        // The class size is the number of non-deleted profile rows for the class, narrowed to the
        // year only when one is given.
        return (int) profilesService.count(new LambdaQueryWrapper<SggProfiles>()
                .eq(SggProfiles::getClassNo, classNo)
                .eq(StrUtil.isNotBlank(yearId), SggProfiles::getYearId, yearId)
                .eq(DaoBase::getIsDeleted, 0));
    }

    /**
     * 前置奖学金审核是否完成校验
     *
     * 当审核项目需要前置项目(is_need_other=1)时：
     * - 查出所有作为前置项目的 honor_config 配置(is_need_other=0)
     * - 查找当前学生对应学年下这些项目的所有审核记录
     * - 检查所有记录的对应审核实例对应的学院审核状态均为 2(通过) 或 3(拒绝)
     */
    public String checkPrerequisiteApproval(ApprovalDetailDTO dto) {
        // 1. 从 dto 解析出业务记录信息
        BusinessRecordInfo info = extractBusinessRecord(dto.getId(), dto.getTableType());
        // Class records carry no configuration id, so they always pass this check.
        if (StrUtil.isBlank(info.honorConfigId)) {
            return null;
        }
        // 2. 获取当前配置，确认是否需要前置项目
        SggHonorConfig config = honorConfigService.getById(info.honorConfigId);
        // Only a configuration whose isNeedOther is exactly 1 requires prerequisites. A null or
        // any other value lets the submission through.
        if (config == null || config.getIsNeedOther() == null || config.getIsNeedOther() != 1) {
            return null; // 不需要前置项目，可正常提交
        }
        // 3. 查出所有作为前置项目的 honor_config
        List<SggHonorConfig> prereqConfigs = honorConfigService.list(
                new LambdaQueryWrapper<SggHonorConfig>()
                        .eq(SggHonorConfig::getIsNeedOther, 0)
                        .eq(DaoBase::getIsDeleted, 0));
        // Every non-deleted configuration with isNeedOther 0 counts as a prerequisite; the current
        // configuration does not name specific ones.
        if (CollUtil.isEmpty(prereqConfigs)) {
            return null; // 没有前置项目，可正常提交
        }
        List<String> prereqConfigIds = prereqConfigs.stream().map(DaoBase::getId).collect(Collectors.toList());
        // 4. 根据 tableType 查当前学生的前置项目审核记录
        List<String> instanceIds = new ArrayList<>();
        // Type 1 looks for prerequisite records only in the award table, and type 2 only in the
        // honour table. Both match on the student number and the yearId.
        switch (dto.getTableType()) {
            case 1: {
                List<SggAwardApproval> awardRecords = awardApprovalService.list(
                        new LambdaQueryWrapper<SggAwardApproval>()
                                .eq(SggAwardApproval::getNo, info.studentNo)
                                .eq(SggAwardApproval::getYearId, info.year)
                                .in(SggAwardApproval::getHonorConfigId, prereqConfigIds)
                                .eq(DaoBase::getIsDeleted, 0));
                for (SggAwardApproval record : awardRecords) {
                    // A prerequisite record without a linked instance blocks at once. A student
                    // with no prerequisite records at all is not blocked.
                    if (StrUtil.isBlank(record.getInstanceId())) {
                        return "前置奖学金尚未审核完毕";
                    }
                    instanceIds.add(record.getInstanceId());
                }
                break;
            }
            case 2: {
                List<SggHonorApproval> honorRecords = honorApprovalService.list(
                        new LambdaQueryWrapper<SggHonorApproval>()
                                .eq(SggHonorApproval::getNo, info.studentNo)
                                .eq(SggHonorApproval::getYearId, info.year)
                                .in(SggHonorApproval::getHonorConfigId, prereqConfigIds)
                                .eq(DaoBase::getIsDeleted, 0));
                for (SggHonorApproval record : honorRecords) {
                    if (StrUtil.isBlank(record.getInstanceId())) {
                        return "前置奖学金尚未审核完毕";
                    }
                    instanceIds.add(record.getInstanceId());
                }
                break;
            }
            default:
                return null;
        }
        // 5. 从审核实例表中检查所有实例的学院审核状态，全部完成(2/3)才放行
        if (CollUtil.isEmpty(instanceIds)) {
            return null;
        }
        // listByIds returns only rows that exist, so an instance id whose row is gone does not
        // block. Every returned instance needs a college code of 2 or 3; for example, codes 2 and
        // null give the blocking message.
        List<SggApprovalInstance> instances = listByIds(instanceIds);
        for (SggApprovalInstance instance : instances) {
            if (instance.getCollegeAudit() == null ||
                    (instance.getCollegeAudit() != 2 && instance.getCollegeAudit() != 3)) {
                return "前置奖学金尚未审核完毕";
            }
        }
        return null;
    }

    /**
     * 判断审核指标（条件组合）是否全部符合
     * 按 groupNo 分组，组内 OR（同组匹配一个即可），组间 AND（所有组都满足）
     */
    private boolean isRuleAllPassed(SystemAuditRuleVo rule) {
        // A rule with no conditions passes. Disabled conditions and those never evaluated (matched
        // null) are left out, and the rest are grouped by groupNo, with null mapped to 0.
        if (rule.getConditions() == null || rule.getConditions().isEmpty()) {
            return true;
        }
        Map<Integer, List<SystemAuditConditionVo>> groups = rule.getConditions().stream()
                .filter(c -> c.getIsUse() == null || c.getIsUse() != 0)
                .filter(c -> c.getMatched() != null)
                .collect(Collectors.groupingBy(c -> c.getGroupNo() != null ? c.getGroupNo() : 0));
        // If no evaluated condition remains, the rule fails. A rule made only of conditions left
        // for manual review therefore counts as not passed.
        if (groups.isEmpty()) {
            return false;
        }
        // Example: group 1 holds false and true, and group 2 holds only false. Group 1 passes and
        // group 2 fails, so the rule fails.
        for (Map.Entry<Integer, List<SystemAuditConditionVo>> entry : groups.entrySet()) {
            boolean groupMatch = entry.getValue().stream().anyMatch(SystemAuditConditionVo::getMatched);
            if (!groupMatch) {
                return false;
            }
        }
        return true;
    }

    /**
     * 查询审核详情（从 sgg_approval_instance 读取）
     */
    public ApprovalDetailVo detail(String instanceId) {
        // detail never re-runs evaluation. Rules come from the JSON stored by judge, while the
        // ratio warning and approver names are computed from current data.
        ApprovalDetailVo vo = new ApprovalDetailVo();

        // 1. 根据 instance_id 查业务记录
        Object record = findBusinessRecordByInstanceId(instanceId);
        // findBusinessRecordByInstanceId throws when no business row references the id, so detail
        // fails for an unlinked instance before reading it.
        vo.setRecord(record);

        // 2. 读取审核实例
        if (StrUtil.isNotBlank(instanceId)) {
            SggApprovalInstance instance = getById(instanceId);
            if (instance != null) {
                vo.setInstance(BeanUtil.copyProperties(instance, ApprovalInstanceVo.class));

                // 3. 解析 audit_rule_json
                if (StrUtil.isNotBlank(instance.getAuditRuleJson())) {
                    // The stored JSON already carries the matched flags and descriptions written
                    // at judge time.
                    vo.setRules(JSON.parseArray(instance.getAuditRuleJson(), SystemAuditRuleVo.class));
                }
            }
        }

        // rules is never null in the result. A missing instance, or one without stored JSON,
        // yields an empty list.
        if (vo.getRules() == null) {
            vo.setRules(Collections.emptyList());
        }

        // 4. 从业务记录中获取项目配置与班级，生成名额提醒
        vo.setRatioWarning(buildRatioWarningFromRecord(record));

        // 5. 填充审核人员信息
        fillApprovers(vo, record);

        return vo;
    }

    /**
     * 填充审核人员姓名信息到ApprovalInstanceVo
     */
    private void fillApprovers(ApprovalDetailVo vo, Object record) {
        // Nothing is filled for objects other than the three entity types, when no process exists
        // for the table type, or when the process has no teams.
        Integer tableType = resolveTableType(record);
        if (tableType == null) return;

        // 根据 tableType 找对应流程
        SggApprovalProcess process = approvalProcessService.getOne(
                new LambdaQueryWrapper<SggApprovalProcess>()
                        .eq(SggApprovalProcess::getTableType, tableType)
                        .eq(DaoBase::getIsDeleted, 0)
                        .last("LIMIT 1"));

        // The process is the first non-deleted one for this table type under LIMIT 1. action, by
        // contrast, uses the process id sent by the client.
        if (process == null) return;

        // 查该流程关联的审核团队ID
        List<SggApprovalProcessTeam> processTeams = approvalProcessTeamService.list(
                new LambdaQueryWrapper<SggApprovalProcessTeam>()
                        .eq(SggApprovalProcessTeam::getProcessId, process.getId())
                        .eq(DaoBase::getIsDeleted, 0));

        if (processTeams.isEmpty()) return;

        ApprovalInstanceVo instanceVo = vo.getInstance();
        // A placeholder instance view is created so that approver names can be shown before any
        // instance exists.
        if (instanceVo == null) {
            instanceVo = new ApprovalInstanceVo();
            vo.setInstance(instanceVo);
        }

        // The lambdas below need an effectively final variable, and instanceVo is reassigned
        // above.
        final ApprovalInstanceVo finalInstanceVo = instanceVo;

        // 辅导员团队（node=1）
        processTeams.stream()
                .filter(t -> t.getNode() != null && t.getNode() == 1)
                .findFirst()
                .ifPresent(team -> {
                    // Only the first node 1 team is used. The non-blank names of its non-deleted
                    // members are joined with commas, and a team with no named members yields an
                    // empty string.
                    List<SggApprovalTeamMember> members = approvalTeamMemberService.list(
                            new LambdaQueryWrapper<SggApprovalTeamMember>()
                                    .eq(SggApprovalTeamMember::getTeamId, team.getTeamId())
                                    .eq(DaoBase::getIsDeleted, 0));
                    finalInstanceVo.setFdyApprovers(members.stream()
                            .map(SggApprovalTeamMember::getName)
                            .filter(CharSequenceUtil::isNotBlank)
                            .collect(Collectors.joining(",")));
                });

        // 学院团队（node=2）
        processTeams.stream()
                .filter(t -> t.getNode() != null && t.getNode() == 2)
                .findFirst()
                .ifPresent(team -> {
                    // Does the same for the first node 2 team, filling the college approver list.
                    List<SggApprovalTeamMember> members = approvalTeamMemberService.list(
                            new LambdaQueryWrapper<SggApprovalTeamMember>()
                                    .eq(SggApprovalTeamMember::getTeamId, team.getTeamId())
                                    .eq(DaoBase::getIsDeleted, 0));
                    finalInstanceVo.setCollegeApprovers(members.stream()
                            .map(SggApprovalTeamMember::getName)
                            .filter(CharSequenceUtil::isNotBlank)
                            .collect(Collectors.joining(",")));
                });
    }

    /**
     * 根据业务记录类型解析tableType
     */
    private Integer resolveTableType(Object record) {
        // Maps the loaded entity back to the tableType codes used throughout this class. Any other
        // object, including null, gives null.
        if (record instanceof SggAwardApproval) return 1;
        if (record instanceof SggHonorApproval) return 2;
        if (record instanceof SggHonorClass) return 3;
        return null;
    }

    /**
     * 从业务记录构造名额提醒文案
     */
    private String buildRatioWarningFromRecord(Object record) {
        String honorConfigId;
        String classNo;
        String yearId;
        // Only award and honour records can produce a warning; class records and null return null.
        if (record instanceof SggAwardApproval) {
            SggAwardApproval award = (SggAwardApproval) record;
            honorConfigId = award.getHonorConfigId();
            classNo = award.getClassNo();
            yearId = award.getYearId();
        } else if (record instanceof SggHonorApproval) {
            SggHonorApproval honor = (SggHonorApproval) record;
            honorConfigId = honor.getHonorConfigId();
            classNo = honor.getClassNo();
            yearId = honor.getYearId();
        } else {
            return null;
        }
        return generateRatioWarning(honorConfigId, classNo, yearId);
    }

    private Object findBusinessRecordByInstanceId(String instanceId) {
        // 依次到各表查
        SggAwardApproval award = awardApprovalService.getOne(
                new LambdaQueryWrapper<SggAwardApproval>()
                        .eq(SggAwardApproval::getInstanceId, instanceId)
                        .last("LIMIT 1"));
        // Tables are searched in the order award, honour, class, and the first row found is
        // returned.
        if (award != null) return award;

        SggHonorApproval honor = honorApprovalService.getOne(
                new LambdaQueryWrapper<SggHonorApproval>()
                        .eq(SggHonorApproval::getInstanceId, instanceId)
                        .last("LIMIT 1"));
        if (honor != null) return honor;

        SggHonorClass honorClass = honorClassService.getOne(
                new LambdaQueryWrapper<SggHonorClass>()
                        .eq(SggHonorClass::getInstanceId, instanceId)
                        .last("LIMIT 1"));
        if (honorClass != null) return honorClass;

        throw new RuntimeException("未找到关联的业务记录");
    }

    /**
     * Parses the configuration's rules JSON afresh on every call. Evaluation results are written
     * onto these parsed objects and end up in the instance's audit JSON, never in the
     * configuration itself.
     */
    private List<SystemAuditRuleVo> buildSystemAuditRules(String honorConfigId, StudentEvalContext ctx) {
        // 从 sgg_honor_config 表的 rules JSON 字段获取系统审核配置
        SggHonorConfig config = honorConfigService.getById(honorConfigId);
        if (config != null && !StrUtil.isBlank(config.getRules())) {
            List<SystemAuditRuleVo> ruleVos = JSON.parseArray(config.getRules(), SystemAuditRuleVo.class);
            if (ruleVos != null && !ruleVos.isEmpty()) {
                // Step 1: 全部变量评估（叶子条件匹配）
                for (SystemAuditRuleVo ruleVo : ruleVos) {
                    // Step 1 visits every condition, including ones that step 2 then removes.
                    // evaluateCondition returns early for disabled ones, so they stay unevaluated.
                    if (ruleVo.getConditions() != null) {
                        for (SystemAuditConditionVo condition : ruleVo.getConditions()) {
                            evaluateCondition(condition, ctx);
                        }
                    }
                }
                // Step 2: 清理停用条件（isUse=0）
                for (SystemAuditRuleVo ruleVo : ruleVos) {
                    if (ruleVo.getConditions() != null) {
                        // Only conditions with isUse exactly 0 are removed; a null isUse is kept
                        // as enabled.
                        ruleVo.getConditions().removeIf(c -> c.getIsUse() != null && c.getIsUse() == 0);
                        // 递归清理子条件中停用的条件
                        for (SystemAuditConditionVo condition : ruleVo.getConditions()) {
                            if (condition.getChildCondition() != null) {
                                cleanupUnusedChildConditions(condition.getChildCondition());
                            }
                        }
                    }
                }
                // The returned list carries the matched flags, student values and result
                // descriptions set during evaluation.
                return ruleVos;
            }
            // An empty rules array and a missing configuration both yield an empty list, which
            // judge treats as having no rules.
            return Collections.emptyList();
        }
        return Collections.emptyList();
    }

    /**
     * 递归清理子条件树中停用的条件
     */
    private void cleanupUnusedChildConditions(List<SystemAuditConditionVo> conditions) {
        if (conditions == null) return;
        // After disabled entries are removed, a surviving child whose own child list is empty gets
        // null instead, and non-empty lists are cleaned recursively.
        conditions.removeIf(c -> c.getIsUse() != null && c.getIsUse() == 0);
        for (SystemAuditConditionVo condition : conditions) {
            if (condition.getChildCondition() != null) {
                if (condition.getChildCondition().isEmpty()) {
                    condition.setChildCondition(null);
                } else {
                    cleanupUnusedChildConditions(condition.getChildCondition());
                }
            }
        }
    }

    // ===================== evaluateCondition 拆分 =====================

    /**
     * 评估单个条件节点（叶子或容器）
     */
    private void evaluateCondition(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        // A disabled condition is skipped, and its matched value stays null.
        if (condition.getIsUse() != null && condition.getIsUse() == 0) {
            return;
        }

        // A condition with children is a container. Its children are evaluated first, and its own
        // matched value is derived from theirs.
        if (condition.getChildCondition() != null && !condition.getChildCondition().isEmpty()) {
            for (SystemAuditConditionVo child : condition.getChildCondition()) {
                evaluateCondition(child, ctx);
            }
            boolean anyChildEvaluated = condition.getChildCondition().stream()
                    .anyMatch(c -> c.getMatched() != null);

            // If no child produced a result, the container's name is tried as a percent tree that
            // fills the children directly. Children named "10%" and "20%" first fall to the leaf
            // default, which marks them for manual review with matched null, and are then
            // overwritten here.
            if (!anyChildEvaluated) {
                evaluatePercentTreeCondition(condition, ctx);
                anyChildEvaluated = condition.getChildCondition().stream()
                        .anyMatch(c -> c.getMatched() != null);
            }

            // A container whose children all remain unevaluated keeps matched null and is ignored
            // by the group checks above it.
            if (anyChildEvaluated) {
                condition.setMatched(evaluateGroupLogic(condition.getChildCondition()));
            }
        } else {
            evaluateLeafCondition(condition, ctx);
        }
    }

    /**
     * 评估百分比树条件（综测/绩点专业前X%）
     * 自动填充子条件的评估结果
     */
    private void evaluatePercentTreeCondition(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        // Only the two exact container names trigger percent filling; any other name leaves the
        // children unchanged.
        String name = condition.getName();
        if (StrUtil.isBlank(name)) return;

        switch (name) {
            case "综测专业前百分比":
                evaluatePercentChildren(condition, ctx, true);
                break;
            case "绩点专业前百分比":
                evaluatePercentChildren(condition, ctx, false);
                break;
        }
    }

    /**
     * 填充百分比子条件的数值
     */
    private void evaluatePercentChildren(SystemAuditConditionVo condition, StudentEvalContext ctx, boolean isComprehensive) {
        Integer rank;
        String rankLabel;
        // The rank comes from the comprehensive ranking text or the GPA ranking, depending on
        // isComprehensive. A missing or non-numeric rank, or a major size of 0, returns without
        // setting any child.
        if (isComprehensive) {
            if (ctx.ranking == null) return;
            try { rank = Integer.parseInt(ctx.ranking); rankLabel = "综合成绩"; }
            catch (NumberFormatException e) { return; }
        } else {
            rank = ctx.gpaRanking;
            if (rank == null) return;
            rankLabel = "绩点";
        }
        int majorTotal = getMajorStudentCount(ctx.majorNo, ctx.year, ctx.enrollmentYear);
        if (majorTotal == 0) return;
        // Worked example: rank 12 in a major of 80 gives 12 / 80 * 100 = 15.0. A child named "10%"
        // is then not matched and "20%" is matched, each with the student value
        // "…排名=12/80(15.0%)".
        double actualPercent = (double) rank / majorTotal * 100;

        for (SystemAuditConditionVo child : condition.getChildCondition()) {
            String childName = child.getName();
            if (StrUtil.isBlank(childName)) continue;
            boolean matched;
            try {
                // Children whose names are not whole-number percentages are skipped and keep
                // whatever state they had.
                int thresholdPercent = Integer.parseInt(childName.replace("%", "").trim());
                matched = actualPercent <= thresholdPercent;
            } catch (NumberFormatException e) {
                continue;
            }
            child.setMatched(matched);
            child.setStudentValue(String.format("%s排名=%d/%d(%.1f%%)", rankLabel, rank, majorTotal, actualPercent));
            child.setResultDesc(condition.getName() + "-" + childName + "-" + (matched ? "符合" : "不符合"));
        }
    }

    /**
     * 分组逻辑：组内 OR，组间 AND
     */
    private boolean evaluateGroupLogic(List<SystemAuditConditionVo> children) {
        // Uses the same grouping as isRuleAllPassed: enabled, evaluated children grouped by
        // groupNo, with null treated as 0. No evaluated child means the container fails.
        Map<Integer, List<SystemAuditConditionVo>> groups = children.stream()
                .filter(c -> c.getIsUse() == null || c.getIsUse() != 0)
                .filter(c -> c.getMatched() != null)
                .collect(Collectors.groupingBy(c -> c.getGroupNo() != null ? c.getGroupNo() : 0));

        if (groups.isEmpty()) return false;

        // Groups are checked in map order, and the method returns at the first failing group,
        // leaving later groups untouched.
        for (Map.Entry<Integer, List<SystemAuditConditionVo>> entry : groups.entrySet()) {
            boolean groupMatch = entry.getValue().stream().anyMatch(SystemAuditConditionVo::getMatched);
            if (!groupMatch) return false;

            // In a passing group, the descriptions of unmatched alternatives are cleared so only
            // satisfied options keep one. For "10%" false and "20%" true in one group, only the
            // "20%" text remains.
            for (SystemAuditConditionVo c : entry.getValue()) {
                if (!c.getMatched()) {
                    c.setResultDesc(null);
                }
            }
        }
        return true;
    }

    /**
     * 评估叶子条件 → 按名称分发到各评估方法
     */
    private void evaluateLeafCondition(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        // A blank name leaves the condition unevaluated.
        String name = condition.getName();
        if (StrUtil.isBlank(name)) return;

        switch (name) {
            case "无处分记录":
                evaluateNoPunishment(condition, ctx);
                break;
            case "无挂科":
                evaluateNoFailedCourse(condition, ctx);
                break;
            case "国家体质健康标准成绩合格":
                evaluateFitnessPass(condition, ctx);
                break;
            case "体质健康优秀":
                evaluateFitnessLevel(condition, ctx, "优秀");
                break;
            case "体质健康良好":
                evaluateFitnessLevel(condition, ctx, "良好");
                break;
            case "体质健康合格":
                evaluateFitnessLevel(condition, ctx, "合格");
                break;

            // The prefix and substring tests run in this order, so a name containing both "班干部"
            // and "奖学金" is handled as a work assessment. Names matching nothing get a
            // manual-review description with matched left null, which keeps them out of the
            // pass/fail decision.
            default:
                if (name.startsWith("综测专业前")) {
                    evaluateComprehensiveScoreMajorPercent(condition, ctx);
                } else if (name.startsWith("绩点专业前")) {
                    evaluateGpaMajorPercent(condition, ctx);
                } else if (name.contains("工作考核") || name.contains("班干部")) {
                    evaluateWorkAssessment(condition, ctx);
                } else if (name.contains("奖学金")) {
                    evaluateScholarship(condition, ctx);
                } else {
                    condition.setResultDesc(name + "-待人工审核");
                }
                break;
        }
    }

    // ===================== 各项评估方法 =====================

    private void evaluateNoPunishment(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        // Without a student number, the condition stays unevaluated.
        if (StrUtil.isBlank(ctx.studentNo)) {
            condition.setResultDesc("无处分记录-无学号");
            return;
        }
        if (!ctx.punishmentChecked) {
            // Counts non-deleted punishments for the student in the record's year id. A null year
            // is compared as an empty string, so only rows with an empty year id would match.
            long count = schoolPunishmentService.count(
                    new LambdaQueryWrapper<SggSchoolPunishment>()
                            .eq(SggSchoolPunishment::getNo, ctx.studentNo)
                            .eq(SggSchoolPunishment::getYearId, ctx.year != null ? ctx.year : "")
                            .eq(DaoBase::getIsDeleted, 0));
            ctx.hasPunishment = count > 0;
            ctx.punishmentChecked = true;
        }
        // The same cached result serves every no-punishment condition in this judge call.
        condition.setMatched(!ctx.hasPunishment);
        condition.setStudentValue(ctx.hasPunishment ? "有处分记录" : "无处分记录");
        condition.setResultDesc("无处分记录-" + (condition.getMatched() ? "符合" : "不符合"));
    }

    private void evaluateNoFailedCourse(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        if (StrUtil.isBlank(ctx.studentNo)) {
            condition.setResultDesc("无挂科-无学号");
            return;
        }
        if (!ctx.courseChecked) {
            // The profile for the student and year id supplies the id that course scores are keyed
            // by.
            if (ctx.profileId == null) {
                SggProfiles profile = profilesService.getOne(
                        new LambdaQueryWrapper<SggProfiles>()
                                .eq(SggProfiles::getNo, ctx.studentNo)
                                .eq(SggProfiles::getYearId, ctx.year != null ? ctx.year : "")
                                .eq(DaoBase::getIsDeleted, 0)
                                .last("LIMIT 1"));
                ctx.profileId = profile != null ? profile.getId() : null;
            }
            if (ctx.profileId != null) {
                // Any non-deleted course score below 60 counts as a failed course.
                long count = courseScoresService.count(
                        new LambdaQueryWrapper<SggCourseScores>()
                                .eq(SggCourseScores::getStudentId, ctx.profileId)
                                .lt(SggCourseScores::getFinalScore, 60)
                                .eq(DaoBase::getIsDeleted, 0));
                ctx.hasFailedCourse = count > 0;
            } else {
                // No profile means no scores can be found, so the student is treated as having no
                // failed course and the condition matches.
                ctx.hasFailedCourse = false;
            }
            ctx.courseChecked = true;
        }
        condition.setMatched(!ctx.hasFailedCourse);
        condition.setStudentValue(ctx.hasFailedCourse ? "有挂科记录" : "无挂科");
        condition.setResultDesc("无挂科-" + (condition.getMatched() ? "符合" : "不符合"));
    }

    private void evaluateFitnessPass(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        String level = getFitnessLevel(ctx);
        // Unlike evaluateFitnessLevel, missing fitness data is an explicit failure here rather
        // than an unevaluated condition.
        if (level == null) {
            condition.setMatched(false);
            condition.setResultDesc("国家体质健康标准成绩合格-无数据");
            return;
        }
        // Any of the three named levels passes; any other level text fails.
        boolean pass = level.equals("合格") || level.equals("良好") || level.equals("优秀");
        condition.setMatched(pass);
        condition.setStudentValue(level);
        condition.setResultDesc("国家体质健康标准成绩合格-" + (pass ? "符合" : "不符合"));
    }

    private void evaluateFitnessLevel(SystemAuditConditionVo condition, StudentEvalContext ctx, String targetLevel) {
        String level = getFitnessLevel(ctx);
        // Missing data leaves matched null, so the condition drops out of its group instead of
        // failing it.
        if (level == null) {
            condition.setResultDesc(condition.getName() + "-无数据");
            return;
        }
        // Only an exact match counts: a student at "优秀" does not satisfy "体质健康良好".
        boolean match = level.equals(targetLevel);
        condition.setMatched(match);
        condition.setStudentValue(level);
        condition.setResultDesc(condition.getName() + "-" + (match ? "符合" : "不符合"));
    }

    private void evaluateComprehensiveScoreMajorPercent(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        // The threshold is read from the condition's own name; for example, "综测专业前15%" gives 15. A
        // name that does not parse leaves the condition unevaluated.
        String percentStr = condition.getName().replace("综测专业前", "").replace("%", "").trim();
        int thresholdPercent;
        try { thresholdPercent = Integer.parseInt(percentStr); }
        catch (NumberFormatException e) {
            condition.setResultDesc(condition.getName() + "-无法解析百分比");
            return;
        }
        if (ctx.ranking == null) {
            condition.setStudentValue("无排名数据");
            condition.setResultDesc(condition.getName() + "-无排名数据");
            return;
        }
        int rank;
        try { rank = Integer.parseInt(ctx.ranking); }
        catch (NumberFormatException e) {
            condition.setResultDesc(condition.getName() + "-无法解析排名数据");
            return;
        }
        int majorTotal = getMajorStudentCount(ctx.majorNo, ctx.year, ctx.enrollmentYear);
        if (majorTotal == 0) {
            condition.setStudentValue("排名=" + rank + ", 专业人数=0");
            condition.setResultDesc(condition.getName() + "-无专业人数数据");
            return;
        }
        // Example: rank 9 among 50 gives 18.0%, above 15, so the condition is not matched. Rank 7
        // gives 14.0% and matches, and a value equal to the threshold also matches.
        double actualPercent = ((double) rank / majorTotal) * 100;
        boolean matched = actualPercent <= thresholdPercent;
        condition.setMatched(matched);
        condition.setStudentValue(String.format("排名=%d/%d(%.1f%%)", rank, majorTotal, actualPercent));
        condition.setResultDesc(condition.getName() + "-" + (matched ? "符合" : "不符合"));
    }

    private void evaluateGpaMajorPercent(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        String percentStr = condition.getName().replace("绩点专业前", "").replace("%", "").trim();
        int thresholdPercent;
        try { thresholdPercent = Integer.parseInt(percentStr); }
        catch (NumberFormatException e) {
            condition.setResultDesc(condition.getName() + "-无法解析百分比");
            return;
        }
        // Follows the same flow as the comprehensive variant, but the rank is already an Integer,
        // so there is no parsing step.
        if (ctx.gpaRanking == null) {
            condition.setStudentValue("无绩点排名数据");
            condition.setResultDesc(condition.getName() + "-无绩点排名数据");
            return;
        }
        int rank = ctx.gpaRanking;
        int majorTotal = getMajorStudentCount(ctx.majorNo, ctx.year, ctx.enrollmentYear);
        if (majorTotal == 0) {
            condition.setStudentValue("绩点排名=" + rank + ", 专业人数=0");
            condition.setResultDesc(condition.getName() + "-无专业人数数据");
            return;
        }
        // Example: GPA rank 4 of 40 gives 10.0%, which satisfies "绩点专业前10%" because the comparison
        // is inclusive.
        double actualPercent = ((double) rank / majorTotal) * 100;
        boolean matched = actualPercent <= thresholdPercent;
        condition.setMatched(matched);
        condition.setStudentValue(String.format("绩点排名=%d/%d(%.1f%%)", rank, majorTotal, actualPercent));
        condition.setResultDesc(condition.getName() + "-" + (matched ? "符合" : "不符合"));
    }

    /**
     * Compares the student's scholarship names for the record's year text with the condition name.
     * A missing student number or year text leaves the condition unevaluated.
     */
    private void evaluateScholarship(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        if (StrUtil.isBlank(ctx.studentNo)) {
            condition.setResultDesc(condition.getName() + "-无学号");
            return;
        }
        if (StrUtil.isBlank(ctx.yearStr)) {
            condition.setResultDesc(condition.getName() + "-无学年信息");
            return;
        }

        // 查询核心表中的奖学金记录
        List<CoreUserScholarship> scholarships = coreUserScholarshipMapper.selectList(
                new LambdaQueryWrapper<CoreUserScholarship>()
                        .eq(CoreUserScholarship::getUserNo, ctx.studentNo)
                        .eq(CoreUserScholarship::getXn, ctx.yearStr)
                        .eq(DaoBase::getIsDeleted, 0));

        // 查询审核通过的奖学金审核记录
        List<SggAwardApproval> awardApprovals = awardApprovalService.list(
                new LambdaQueryWrapper<SggAwardApproval>()
                        .eq(SggAwardApproval::getNo, ctx.studentNo)
                        .eq(SggAwardApproval::getYear, ctx.yearStr)
                        .eq(DaoBase::getIsDeleted, 0)
                        .apply("COALESCE(manual_audit, system_audit) = 2"));

        // Names come from two sources. One is the core scholarship table, by user number and year
        // text. The other is award records of the same student and year text whose effective
        // result (manual, otherwise system) is 2.
        String conditionName = condition.getName();

        // 收集学生所有的奖学金名称
        Set<String> studentNames = new HashSet<>();
        if (CollUtil.isNotEmpty(scholarships)) {
            studentNames.addAll(scholarships.stream()
                    .map(CoreUserScholarship::getZxjmc)
                    .filter(CharSequenceUtil::isNotBlank)
                    .collect(Collectors.toSet()));
        }
        if (CollUtil.isNotEmpty(awardApprovals)) {
            studentNames.addAll(awardApprovals.stream()
                    .map(SggAwardApproval::getAwardName)
                    .filter(CharSequenceUtil::isNotBlank)
                    .collect(Collectors.toSet()));
        }

        // With no name from either source, the condition is not matched, whatever it asks for.
        if (studentNames.isEmpty()) {
            condition.setMatched(false);
            condition.setStudentValue("无奖学金");
            condition.setResultDesc(conditionName + "-不符合");
            return;
        }

        // "奖学金"/"任意奖学金" → 通用匹配，有就算符合
        // 其他 "XXX奖学金" → 精确/包含匹配
        boolean matched;
        String matchedValue;
        // Specific names match by substring in either direction. A stored "XX奖学金一等" satisfies the
        // condition "XX奖学金", and a stored "奖学金" also satisfies it because the condition contains
        // it.
        if (isSpecificScholarshipCondition(conditionName)) {
            // 具体奖学金名称 → 检查是否包含该名称
            matched = studentNames.stream().anyMatch(dbName ->
                    dbName.equals(conditionName)
                    || dbName.contains(conditionName)
                    || conditionName.contains(dbName));
            // On a match the condition name is shown; otherwise all collected names are shown,
            // joined with "、".
            matchedValue = matched ? conditionName : String.join("、", studentNames);
        } else {
            // "奖学金"/"任意奖学金" 等通用条件 → 有就算符合
            matched = true;
            // Generic conditions match whenever at least one name was collected.
            matchedValue = String.join("、", studentNames);
        }

        condition.setMatched(matched);
        condition.setStudentValue(matchedValue);
        condition.setResultDesc(conditionName + "-" + (matched ? "符合" : "不符合"));
    }

    /** 判断是否为具体奖学金名称（非通用"奖学金"描述） */
    private boolean isSpecificScholarshipCondition(String name) {
        if (StrUtil.isBlank(name)) return false;
        // "奖学金" 或 "任意奖学金" 为通用描述
        if ("奖学金".equals(name) || "任意奖学金".equals(name)) {
            // Only these two exact strings are generic; any other name containing "奖学金" is treated
            // as specific.
            return false;
        }
        // 包含"奖学金"的具体名称
        return name.contains("奖学金");
    }

    private void evaluateWorkAssessment(SystemAuditConditionVo condition, StudentEvalContext ctx) {
        if (StrUtil.isBlank(ctx.studentNo)) {
            condition.setResultDesc(condition.getName() + "-无学号");
            return;
        }
        // The profile is queried again on every call; unlike the course check, it is not cached in
        // the context.
        SggProfiles profile = profilesService.getOne(
                new LambdaQueryWrapper<SggProfiles>()
                        .eq(SggProfiles::getNo, ctx.studentNo)
                        .eq(SggProfiles::getYearId, ctx.year != null ? ctx.year : "")
                        .eq(DaoBase::getIsDeleted, 0)
                        .last("LIMIT 1"));
        // A missing profile is an explicit failure, not an unevaluated condition.
        if (profile == null) {
            condition.setMatched(false);
            condition.setStudentValue("无学生档案");
            condition.setResultDesc(condition.getName() + "-无学生档案数据");
            return;
        }

        // Only an isClassLeader value of exactly 1 counts as holding a class post.
        boolean isLeader = profile.getIsClassLeader() != null && profile.getIsClassLeader() == 1;
        String conditionName = condition.getName();

        // 工作考核合格/良好/优秀：isClassLeader=1 且 class_leader_level 匹配等级
        if (conditionName.contains("工作考核")) {
            // Work assessment conditions first require the post, then a non-blank level.
            if (!isLeader) {
                condition.setMatched(false);
                condition.setStudentValue("未担任班干部");
                condition.setResultDesc(conditionName + "-不符合（未担任班干部）");
                return;
            }
            String level = profile.getClassLeaderLevel();
            if (StrUtil.isBlank(level)) {
                condition.setMatched(false);
                condition.setStudentValue("无考核等级");
                condition.setResultDesc(conditionName + "-不符合（无考核等级）");
                return;
            }
            // "工作考核合格/良好/优秀" → 等级需匹配；"工作考核"（无等级后缀）→ 仅需为班干部
            boolean matched;
            // When a name starts with "工作考核" and has more characters, the rest is the required
            // level; "工作考核优秀" needs the level "优秀". A name that is exactly "工作考核", or contains it
            // elsewhere, accepts any non-blank level.
            if (conditionName.startsWith("工作考核") && conditionName.length() > 4) {
                // 条件中指定了具体等级（合格/良好/优秀）
                String targetLevel = conditionName.substring(4).trim();
                matched = targetLevel.equals(level);
            } else {
                // 条件中仅为"工作考核"，包含所有等级，只要是班干部就符合
                matched = true;
            }
            condition.setMatched(matched);
            condition.setStudentValue("考核等级：" + level);
            condition.setResultDesc(conditionName + "-" + (matched ? "符合" : "不符合") + "（考核等级：" + level + "）");
            return;
        }

        // "担任班干部" / "xx班干部"：isClassLeader=1 即可
        if (conditionName.contains("班干部")) {
            // Names that contain "班干部" but not "工作考核" need only the post; the level is not
            // consulted.
            condition.setMatched(isLeader);
            condition.setStudentValue(isLeader ? "担任班干部" : "未担任班干部");
            condition.setResultDesc(conditionName + "-" + (isLeader ? "符合" : "不符合"));
            return;
        }
    }

    // ===================== 辅助方法 =====================

    /** 统计专业人数 */
    private int getMajorStudentCount(String majorNo, String year, String enrollmentYear) {
        // A blank major number gives 0, which the callers read as no major size, and they skip the
        // comparison.
        if (StrUtil.isBlank(majorNo)) {
            return 0;
        }
        // The denominator counts non-deleted profiles of the major, narrowed by year id and
        // enrollment year only when those are non-blank.
        return (int) profilesService.count(
                new LambdaQueryWrapper<SggProfiles>()
                        .eq(SggProfiles::getMajorNo, majorNo)
                        .eq(StrUtil.isNotBlank(year), SggProfiles::getYearId, year)
                        .eq(StrUtil.isNotBlank(enrollmentYear), SggProfiles::getEnrollmentYear, enrollmentYear)
                        .eq(DaoBase::getIsDeleted, 0));
    }

    /** 根据班级编号反查专业编号 */
    private String resolveMajorNoByClassNo(String classNo) {
        if (StrUtil.isBlank(classNo)) {
            return null;
        }
        // The class is looked up as a level 3 organisation, and its parent value is returned as
        // the major number.
        CoreModeOrgan classOrgan = coreModeOrganMapper.selectOne(
                new LambdaQueryWrapper<CoreModeOrgan>()
                        .eq(CoreModeOrgan::getNo, classNo)
                        .eq(CoreModeOrgan::getLevel, 3)
                        .eq(DaoBase::getIsDeleted, 0)
                        .last("LIMIT 1"));
        return classOrgan != null ? classOrgan.getParent() : null;
    }

    /** 构建示范班级的系统审核规则：全班处分记录检查 + 全班体测成绩检查 */
    private List<SystemAuditRuleVo> buildHonorClassSystemAuditRules(SggHonorClass honorClass) {
        // Builds two fixed rules with one condition each and no group number, so each condition
        // forms group 0 on its own. Both evaluators always set matched, so judge writes 2 only
        // when both pass and 3 otherwise.
        List<SystemAuditRuleVo> rules = new ArrayList<>();

        SystemAuditRuleVo punishmentRule = new SystemAuditRuleVo();
        punishmentRule.setId("honor_class_punishment");
        punishmentRule.setName("处分记录检查");
        SystemAuditConditionVo punishmentCondition = new SystemAuditConditionVo();
        punishmentCondition.setId("honor_class_punishment_cond");
        punishmentCondition.setName("全班学生无处分记录");
        punishmentCondition.setSort(1);
        evaluateHonorClassPunishment(punishmentCondition, honorClass);
        punishmentRule.setConditions(Collections.singletonList(punishmentCondition));
        rules.add(punishmentRule);

        SystemAuditRuleVo fitnessRule = new SystemAuditRuleVo();
        fitnessRule.setId("honor_class_fitness");
        fitnessRule.setName("体测成绩检查");
        SystemAuditConditionVo fitnessCondition = new SystemAuditConditionVo();
        fitnessCondition.setId("honor_class_fitness_cond");
        fitnessCondition.setName("全班学生体测合格");
        fitnessCondition.setSort(1);
        evaluateHonorClassFitness(fitnessCondition, honorClass);
        fitnessRule.setConditions(Collections.singletonList(fitnessCondition));
        rules.add(fitnessRule);

        return rules;
    }

    private void evaluateHonorClassPunishment(SystemAuditConditionVo condition, SggHonorClass honorClass) {
        if (StrUtil.isBlank(honorClass.getClassNo())) {
            condition.setMatched(false);
            condition.setStudentValue("无班级编号");
            condition.setResultDesc("全班学生无处分记录-无班级编号");
            return;
        }
        // Counts punishment rows for the class and year id, and the displayed number is that row
        // count. A null year id becomes "", as in the student checks.
        long count = schoolPunishmentService.count(
                new LambdaQueryWrapper<SggSchoolPunishment>()
                        .eq(SggSchoolPunishment::getClassNo, honorClass.getClassNo())
                        .eq(SggSchoolPunishment::getYearId, honorClass.getYearId() != null ? honorClass.getYearId() : "")
                        .eq(DaoBase::getIsDeleted, 0));
        // Any punishment row fails the class.
        condition.setMatched(count == 0);
        condition.setStudentValue(count > 0 ? "有" + count + "名学生有处分记录" : "全班无处分记录");
        condition.setResultDesc("全班学生无处分记录-" + (condition.getMatched() ? "符合" : "不符合"));
    }

    private void evaluateHonorClassFitness(SystemAuditConditionVo condition, SggHonorClass honorClass) {
        if (StrUtil.isBlank(honorClass.getClassNo())) {
            condition.setMatched(false);
            condition.setStudentValue("无班级编号");
            condition.setResultDesc("全班学生体测合格-无班级编号");
            return;
        }
        String yearId = honorClass.getYearId() != null ? honorClass.getYearId() : "";
        // The class roster is the set of non-deleted profiles for the class and year id.
        List<SggProfiles> students = profilesService.list(
                new LambdaQueryWrapper<SggProfiles>()
                        .eq(SggProfiles::getClassNo, honorClass.getClassNo())
                        .eq(SggProfiles::getYearId, yearId)
                        .eq(DaoBase::getIsDeleted, 0));
        // An empty roster fails the condition instead of passing it vacuously.
        if (students.isEmpty()) {
            condition.setMatched(false);
            condition.setStudentValue("班级无学生数据");
            condition.setResultDesc("全班学生体测合格-无学生数据");
            return;
        }

        Set<String> studentNoSet = students.stream().map(SggProfiles::getNo).collect(Collectors.toSet());
        // Duplicate student numbers keep the first name seen, which avoids toMap's duplicate-key
        // exception.
        Map<String, String> studentNameMap = students.stream()
                .collect(Collectors.toMap(SggProfiles::getNo, SggProfiles::getName, (first, second) -> first));

        List<SggPhysicalFitness> fitnessRecords = physicalFitnessService.list(
                new LambdaQueryWrapper<SggPhysicalFitness>()
                        .in(SggPhysicalFitness::getStudentNo, studentNoSet)
                        .eq(SggPhysicalFitness::getYearId, yearId)
                        .eq(DaoBase::getIsDeleted, 0));
        Set<String> studentsWithFitnessData = fitnessRecords.stream()
                .map(SggPhysicalFitness::getStudentNo)
                .collect(Collectors.toSet());
        // A student passes if any of their fitness rows has one of the three passing levels, even
        // when another row does not.
        Set<String> passedStudents = fitnessRecords.stream()
                .filter(f -> "合格".equals(f.getGradeLevel())
                        || "良好".equals(f.getGradeLevel())
                        || "优秀".equals(f.getGradeLevel()))
                .map(SggPhysicalFitness::getStudentNo)
                .collect(Collectors.toSet());

        // 区分缺少体测数据与体测不合格的学生
        List<String> missingDataStudents = new ArrayList<>();
        List<String> failedStudents = new ArrayList<>();
        // Each student is either missing data, failed or passed, and missing data is checked
        // first.
        for (String studentNo : studentNoSet) {
            if (!studentsWithFitnessData.contains(studentNo)) {
                missingDataStudents.add(studentNo);
            } else if (!passedStudents.contains(studentNo)) {
                failedStudents.add(studentNo);
            }
        }

        boolean allPass = missingDataStudents.isEmpty() && failedStudents.isEmpty();
        condition.setMatched(allPass);
        // When both kinds of problem occur, the message names only the students without data,
        // while matched is false in either case. For example, 30 students with one lacking data
        // and one failing give matched false and name only the first.
        if (allPass) {
            condition.setStudentValue("全班体测合格");
            condition.setResultDesc("全班学生体测合格-符合");
        } else if (!missingDataStudents.isEmpty()) {
            // A name falls back to the student number when no name was mapped.
            String missingNames = missingDataStudents.stream()
                    .map(no -> studentNameMap.getOrDefault(no, no))
                    .collect(Collectors.joining("、"));
            condition.setStudentValue(missingNames + "体测成绩缺失");
            condition.setResultDesc(missingNames + "学生体测成绩缺失-待人工审核");
        } else {
            condition.setStudentValue(failedStudents.size() + "名学生体测不合格");
            condition.setResultDesc("全班学生体测合格-不符合");
        }
    }

    /** 解析体质健康等级 */
    private String getFitnessLevel(StudentEvalContext ctx) {
        // The first call decides the level for the whole judge call, and a null result is cached
        // as well.
        if (ctx.fitnessChecked) return ctx.fitnessGradeLevel;
        ctx.fitnessChecked = true;
        // A level embedded in brackets in the record's level string takes precedence over the
        // fitness table.
        if (StrUtil.isNotBlank(ctx.spfScoreLevel)) {
            Matcher m = SPF_LEVEL_PATTERN.matcher(ctx.spfScoreLevel);
            if (m.find()) {
                ctx.fitnessGradeLevel = m.group(1);
                return ctx.fitnessGradeLevel;
            }
        }
        if (StrUtil.isNotBlank(ctx.studentNo)) {
            // The fallback reads one fitness row for the student and year id. The query sets no
            // ordering before LIMIT 1.
            SggPhysicalFitness fitness = physicalFitnessService.getOne(
                    new LambdaQueryWrapper<SggPhysicalFitness>()
                            .eq(SggPhysicalFitness::getStudentNo, ctx.studentNo)
                            .eq(SggPhysicalFitness::getYearId, ctx.year != null ? ctx.year : "")
                            .eq(DaoBase::getIsDeleted, 0)
                            .last("LIMIT 1"));
            if (fitness != null) {
                ctx.fitnessGradeLevel = fitness.getGradeLevel();
                return ctx.fitnessGradeLevel;
            }
        }
        return null;
    }

    /**
     * 根据登录人权限返回可统计的学院列表
     * - award_all_college / school_leader 岗位：返回所有学院
     * - 辅导员：通过 core_job_user2 的 ext1 返回对应学院
     * - 审核团队成员：通过 department_no 返回对应学院
     * 支持 keyword 模糊查询
     */
    public List<NameNoVo> getCollegeListByPermission(String keyword) {
        // Users holding either college-wide job get the list from selUsedOrganList. Everyone else
        // gets only colleges derived from their own job and team data.
        String userId = TsTokenConfig.get().getId();
        // 检查是否拥有 award_all_college 或 school_leader 岗位
        long adminCount = coreJobUser2Mapper.selectCount(
                new LambdaQueryWrapper<CoreJobUser2>()
                        .eq(CoreJobUser2::getUserId, userId)
                        .in(CoreJobUser2::getJobId, "award_all_college", "school_leader")
                        .eq(DaoBase::getIsDeleted, 0));
        LogFactory.get().info("adminCount:" + adminCount);
        if (adminCount > 0) {
            // 数据权限：全部
            return coreModeOrganMapper.selUsedOrganList(velvaviaBaseConfig.getTablePrefix(),1, keyword,100);
        }

        Set<String> collegeNos = new HashSet<>();

        // 辅导员：通过 core_job_user2 ext1 获取学院编号
        List<CoreJobUser2> fdyJobs = coreJobUser2Mapper.selectList(
                new LambdaQueryWrapper<CoreJobUser2>()
                        .eq(CoreJobUser2::getUserId, userId)
                        .eq(CoreJobUser2::getJobId, "class_fdy")
                        .eq(DaoBase::getIsDeleted, 0));
        // For class_fdy jobs, the ext1 value is taken as a college number, and null values are
        // dropped.
        fdyJobs.stream().map(CoreJobUser2::getExt1)
                .filter(Objects::nonNull)
                .forEach(collegeNos::add);

        // 审核团队成员：通过 sgg_approval_team_member 的 department_no 获取
        CoreUser currentUser = coreUserMapper.selectById(userId);
        if (currentUser != null) {
            List<SggApprovalTeamMember> teamMembers = approvalTeamMemberService.list(
                    new LambdaQueryWrapper<SggApprovalTeamMember>()
                            .eq(SggApprovalTeamMember::getNo, currentUser.getNo())
                            .eq(DaoBase::getIsDeleted, 0));
            // Team memberships add their department numbers. Both sources feed one set, so
            // duplicates collapse.
            teamMembers.stream().map(SggApprovalTeamMember::getDepartmentNo)
                    .filter(Objects::nonNull)
                    .forEach(collegeNos::add);
        }

        // An empty set returns early, which also avoids an IN query with no values.
        if (collegeNos.isEmpty()) {
            return new ArrayList<>();
        }

        // 根据编码查 core_mode_organ，level=1（学院级别）
        LambdaQueryWrapper<CoreModeOrgan> wrapper = new LambdaQueryWrapper<CoreModeOrgan>()
                .eq(CoreModeOrgan::getLevel, 1)
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreModeOrgan::getIsUsed, 1)
                .eq(CoreModeOrgan::getType, 2)
                .in(CoreModeOrgan::getNo, collegeNos);

        // The keyword test is wrapped in and(...) so its OR between name and number stays grouped.
        // Without the grouping, it would bypass the level, deletion, usage, type and college
        // filters.
        if (keyword != null && !keyword.isEmpty()) {
            wrapper.and(w -> w.like(CoreModeOrgan::getName, keyword).or().like(CoreModeOrgan::getNo, keyword));
        }
        wrapper.orderByAsc(CoreModeOrgan::getSort);
        // Results are ordered by the organisation's sort value and reduced to name and number.
        return coreModeOrganMapper.selectList(wrapper).stream()
                .map(organ -> {
                    NameNoVo vo = new NameNoVo();
                    vo.setName(organ.getName());
                    vo.setNo(organ.getNo());
                    return vo;
                })
                .collect(Collectors.toList());
    }


}
