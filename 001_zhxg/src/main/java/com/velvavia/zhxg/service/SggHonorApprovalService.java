/*
 * Serves the honor-title approval records in two flows. honorApprovalPage runs a filtered, paged
 * query. It then overwrites each record's manualAudit from the linked SggApprovalInstance, using
 * its college and fdy audit fields. honorApprovalDetail loads one record and adds several things
 * to it: the student's class-leader profile fields, punishment history, and past honors, awards
 * and scholarships. When asked, it also adds the yearly scores built by queryYearlyScores. Every
 * lookup keys on the student number in the record's no field and skips rows whose isDeleted is not
 * 0.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreUserScholarshipMapper;
import com.velvavia.zhxg.mapper.SggApprovalInstanceMapper;
import com.velvavia.zhxg.mapper.SggApprovalProcessMapper;
import com.velvavia.zhxg.mapper.SggAwardApprovalMapper;
import com.velvavia.zhxg.mapper.SggHonorApprovalMapper;
import com.velvavia.zhxg.mapper.SggSchoolPunishmentMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalInstance;
import com.velvavia.zhxg.pojos.dao.sgg.SggAwardApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;
import com.velvavia.zhxg.pojos.dto.approval.HonorDetailDTO;
import com.velvavia.zhxg.pojos.dto.approval.HonorPageDTO;
import com.velvavia.zhxg.pojos.vo.approval.HonorDetailVo;
import com.velvavia.zhxg.pojos.vo.approval.StudentYearlyScoreVo;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 荣誉称号审核 Service
 */
@Service
public class SggHonorApprovalService extends ServiceImpl<SggHonorApprovalMapper, SggHonorApproval> {

    @Resource
    private SggApprovalProcessMapper sggApprovalProcessMapper;

    @Resource
    private SggSchoolPunishmentMapper sggSchoolPunishmentMapper;

    @Resource
    private SggAwardApprovalMapper sggAwardApprovalMapper;

    @Resource
    private CoreUserScholarshipMapper coreUserScholarshipMapper;

    @Resource
    private SggProfilesService profilesService;

    @Resource
    private SggCourseScoresService courseScoresService;

    @Resource
    private SggPhysicalFitnessService physicalFitnessService;

    @Resource
    private com.velvavia.zhxg.mapper.SggApprovalInstanceMapper sggApprovalInstanceMapper;

    /**
     * 返回荣誉称号审核分页记录
     */
    public Page<SggHonorApproval> honorApprovalPage(HonorPageDTO dto) {
        // Each conditional eq or like is dropped when its DTO value is blank, so an empty DTO
        // returns every non-deleted record in descending id order.
        LambdaQueryWrapper<SggHonorApproval> wrapper = new TLambdaQueryWrapper<SggHonorApproval>()
                .likeColumns(dto, SggHonorApproval::getName, SggHonorApproval::getNo)
                .eq(StrUtil.isNotBlank(dto.getYearId()), SggHonorApproval::getYearId, dto.getYearId())
                .eq(StrUtil.isNotBlank(dto.getEnrollmentYear()), SggHonorApproval::getEnrollmentYear, dto.getEnrollmentYear())
                .like(StrUtil.isNotBlank(dto.getDepartmentName()), SggHonorApproval::getDepartmentName, dto.getDepartmentName())
                .like(StrUtil.isNotBlank(dto.getClassName()), SggHonorApproval::getClassName, dto.getClassName())
                .eq(StrUtil.isNotBlank(dto.getHonorName()), SggHonorApproval::getHonorName, dto.getHonorName())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getId);

        if (dto.getAuditResult() != null) {
            // The effective result is manual_audit when it is not null and system_audit otherwise.
            // For example, manual null and system 2 match an auditResult of 2. The filter reads
            // the stored columns, and the manualAudit values returned are recomputed afterwards.
            wrapper.apply("COALESCE(manual_audit, system_audit) = {0}", dto.getAuditResult());
        }

        // dto.pageObj() supplies the page number and size for ServiceImpl.page, which fills in the
        // records and total count.
        Page<SggHonorApproval> page = page(dto.pageObj(), wrapper);

        // This mutates the record objects in the returned page only; nothing is written back to
        // the table.
        fixManualAuditForCollege(page.getRecords());

        return page;
    }

    /**
     * 根据审批实例的学院/辅导员审核状态修正 manualAudit
     */
    private void fixManualAuditForCollege(java.util.List<SggHonorApproval> records) {
        // Distinct, non-blank instance IDs let a single IN query fetch every instance the page
        // refers to.
        java.util.List<String> instanceIds = records.stream()
                .map(SggHonorApproval::getInstanceId)
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        // Returning early avoids building an IN clause with an empty list; every record then reports 0.
        if (instanceIds.isEmpty()) {
            // An IN clause built from an empty list would not be valid SQL, so the method returns
            // before querying.
            records.forEach(r -> r.setManualAudit(0));
            return;
        }
        java.util.List<SggApprovalInstance> instances = sggApprovalInstanceMapper.selectList(
                new com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper<SggApprovalInstance>()
                        .in(DaoBase::getId, instanceIds)
        );
        // Collectors.toMap without a merge function throws IllegalStateException if two instances
        // share an id.
        java.util.Map<String, SggApprovalInstance> instanceMap = instances.stream()
                .collect(Collectors.toMap(DaoBase::getId, i -> i));

        // The checks run in priority order, and a non-null collegeAudit is copied as is. Otherwise
        // fdyAudit 3 becomes 3 and fdyAudit 2 becomes 1. Everything else becomes 0, including a
        // missing instance or a blank instanceId. Example: college null and fdy 2 gives
        // manualAudit 1.
        for (SggHonorApproval record : records) {
            if (StrUtil.isNotBlank(record.getInstanceId())) {
                SggApprovalInstance inst = instanceMap.get(record.getInstanceId());
                if (inst == null) {
                    record.setManualAudit(0);
                    continue;
                }
                if (inst.getCollegeAudit() != null) {
                    record.setManualAudit(inst.getCollegeAudit());
                    continue;
                }
                if (inst.getFdyAudit() != null && inst.getFdyAudit() == 3) {
                    record.setManualAudit(3);
                    continue;
                }
                if (inst.getFdyAudit() != null && inst.getFdyAudit() == 2) {
                    record.setManualAudit(1);
                    continue;
                }
                record.setManualAudit(0);
            } else {
                record.setManualAudit(0);
            }
        }
    }

    /**
     * 返回荣誉称号审核详情
     */
    public HonorDetailVo honorApprovalDetail(HonorDetailDTO dto) {
        // A missing id stops the detail call with a RuntimeException before any other query runs.
        SggHonorApproval honor = getById(dto.getId());
        if (honor == null) {
            throw new RuntimeException("荣誉称号审核记录不存在");
        }

        // copyProperties fills the VO's same-named properties. The later steps then add fields the
        // record itself does not hold.
        HonorDetailVo vo = BeanUtil.copyProperties(honor, HonorDetailVo.class);

        // 获取审核流程ID (荣誉称号tableType=2)
        vo.setApprovalProcessId(sggApprovalProcessMapper.selectIdByTableType(2));

        // 查询学生档案获取班长信息
        if (StrUtil.isNotBlank(honor.getNo())) {
            // LIMIT 1 keeps getOne from failing when several profiles match. A null yearId is
            // still compared, as an empty string, rather than being dropped from the condition.
            SggProfiles profile = profilesService.getOne(new LambdaQueryWrapper<SggProfiles>()
                    .eq(SggProfiles::getNo, honor.getNo())
                    .eq(SggProfiles::getYearId, honor.getYearId() != null ? honor.getYearId() : "")
                    .eq(DaoBase::getIsDeleted, 0)
                    .last("LIMIT 1"));
            if (profile != null) {
                vo.setIsClassLeader(profile.getIsClassLeader());
                vo.setClassLeaderLevel(profile.getClassLeaderLevel());
            }
        }

        // 查询学生处惩处记录
        if (StrUtil.isNotBlank(honor.getNo())) {
            // Punishments from all years are included, newest year first.
            java.util.List<SggSchoolPunishment> punishments = sggSchoolPunishmentMapper.selectList(
                    new LambdaQueryWrapper<SggSchoolPunishment>()
                            .eq(SggSchoolPunishment::getNo, honor.getNo())
                            .eq(DaoBase::getIsDeleted, 0)
                            .orderByDesc(SggSchoolPunishment::getYear)
            );
            if (CollUtil.isNotEmpty(punishments)) {
                // Each entry reads year + "年：" + type, and entries are joined with "；". For
                // example, year 2023 with type T gives "2023年：T".
                String yearPunishments = punishments.stream()
                        .map(p -> p.getYear() + "年：" + p.getPunishmentType())
                        .collect(Collectors.joining("；"));
                vo.setYearPunishments(yearPunishments);
            }
        }

        // 查询该学生历年评优评先及奖学金记录
        if (StrUtil.isNotBlank(honor.getNo())) {
            // Each entry pairs a sort key (the year) with its display text. awardDupKeySet holds
            // "year|awardName" keys so that scholarships already shown as awards can be skipped.
            java.util.List<java.util.Map.Entry<String, String>> entries = new java.util.ArrayList<>();
            java.util.Set<String> awardDupKeySet = new java.util.HashSet<>();
            java.util.Set<String> instanceIds = new java.util.HashSet<>();

            // 收集该学生其他荣誉称号和评优记录的 instanceId
            java.util.List<SggHonorApproval> honorRecords = this.list(new LambdaQueryWrapper<SggHonorApproval>()
                    .eq(SggHonorApproval::getNo, honor.getNo())
                    .ne(DaoBase::getId, honor.getId())
                    .eq(DaoBase::getIsDeleted, 0)
            );
            // The current record is excluded from this list by the ne on id, so only the student's
            // other honors are collected here.
            for (SggHonorApproval r : honorRecords) {
                if (StrUtil.isNotBlank(r.getInstanceId())) {
                    instanceIds.add(r.getInstanceId());
                }
            }
            // Awards are not restricted by year, so the history covers every year on file.
            java.util.List<SggAwardApproval> awardRecords = sggAwardApprovalMapper.selectList(
                    new LambdaQueryWrapper<SggAwardApproval>()
                            .eq(SggAwardApproval::getNo, honor.getNo())
                            .eq(DaoBase::getIsDeleted, 0)
            );
            for (SggAwardApproval r : awardRecords) {
                if (StrUtil.isNotBlank(r.getInstanceId())) {
                    instanceIds.add(r.getInstanceId());
                }
            }

            // 查询哪些 instance 已通过学院审核 (collegeAudit = 2)
            java.util.Set<String> passedInstanceIds = new java.util.HashSet<>();
            // Without this guard, a student with no linked instances would produce an empty IN
            // clause.
            if (!instanceIds.isEmpty()) {
                // Only instances whose collegeAudit is 2 come back, so any other status leaves a
                // record out of the history.
                java.util.List<SggApprovalInstance> instances = sggApprovalInstanceMapper.selectList(
                        new LambdaQueryWrapper<SggApprovalInstance>()
                                .in(DaoBase::getId, instanceIds)
                                .eq(SggApprovalInstance::getCollegeAudit, 2)
                );
                for (SggApprovalInstance inst : instances) {
                    passedInstanceIds.add(inst.getId());
                }
            }

            // 只添加已通过学院审核的荣誉
            for (SggHonorApproval r : honorRecords) {
                // Honors are never added to awardDupKeySet, so scholarships are only checked
                // against passed awards.
                if (StrUtil.isNotBlank(r.getInstanceId()) && passedInstanceIds.contains(r.getInstanceId())) {
                    entries.add(new java.util.AbstractMap.SimpleEntry<>(r.getYear(), r.getYear() + "：" + r.getHonorName()));
                }
            }

            // 只添加已通过学院审核的评优
            for (SggAwardApproval r : awardRecords) {
                if (StrUtil.isNotBlank(r.getInstanceId()) && passedInstanceIds.contains(r.getInstanceId())) {
                    entries.add(new java.util.AbstractMap.SimpleEntry<>(r.getYear(), r.getYear() + "：" + r.getAwardName()));
                    awardDupKeySet.add(r.getYear() + "|" + r.getAwardName());
                }
            }

            // 奖学金记录全部展示，与已添加评优重复的跳过
            java.util.List<com.velvavia.zhxg.pojos.dao.CoreUserScholarship> scholarshipRecords = coreUserScholarshipMapper.selectList(
                    new LambdaQueryWrapper<com.velvavia.zhxg.pojos.dao.CoreUserScholarship>()
                            .eq(com.velvavia.zhxg.pojos.dao.CoreUserScholarship::getUserNo, honor.getNo())
                            .eq(DaoBase::getIsDeleted, 0)
            );
            // Scholarships are listed whatever their audit state. One is skipped only when its xn
            // and zxjmc exactly equal a passed award's year and name. For example, xn "2022" with
            // name N is dropped if a passed award reads 2022 and N.
            for (com.velvavia.zhxg.pojos.dao.CoreUserScholarship r : scholarshipRecords) {
                String dupKey = r.getXn() + "|" + r.getZxjmc();
                if (awardDupKeySet.contains(dupKey)) {
                    continue;
                }
                entries.add(new java.util.AbstractMap.SimpleEntry<>(r.getXn(), r.getXn() + "：" + r.getZxjmc()));
            }

            if (!entries.isEmpty()) {
                // Keys are compared as strings in descending order, for example "2023" before
                // "2021". A null key throws NullPointerException. List.sort is stable, so entries
                // from the same year keep the order honors, awards, scholarships.
                entries.sort((a, b) -> b.getKey().compareTo(a.getKey()));
                // The texts are joined with "；" into one line, for example "2023：A；2022：B".
                String yearAwards = entries.stream().map(java.util.Map.Entry::getValue).collect(Collectors.joining("；"));
                vo.setYearAwards(yearAwards);
            }
        }

        // detailType 为 1 时返回历年成绩
        if (dto.getDetailType() != null && dto.getDetailType() == 1 && StrUtil.isNotBlank(honor.getNo())) {
            java.util.List<StudentYearlyScoreVo> yearlyScores = this.queryYearlyScores(honor.getNo());
            vo.setYearlyScores(yearlyScores);
        }

        return vo;
    }

    /**
     * 查询学生历年成绩
     */
    private java.util.List<StudentYearlyScoreVo> queryYearlyScores(String studentNo) {
        // The student is identified only by studentNo. An empty list, never null, comes back when
        // no profile exists.
        java.util.List<StudentYearlyScoreVo> result = new java.util.ArrayList<>();
        
        // 查询学生所有年份的档案（按年份倒序）
        java.util.List<SggProfiles> profiles = profilesService.list(
                new LambdaQueryWrapper<SggProfiles>()
                        .eq(SggProfiles::getNo, studentNo)
                        .eq(DaoBase::getIsDeleted, 0)
                        .orderByDesc(SggProfiles::getYear)
        );
        
        if (CollUtil.isEmpty(profiles)) {
            return result;
        }
        
        // One VO is built per profile, in the descending year order of the query. This issues one
        // fitness query for each profile.
        for (SggProfiles profile : profiles) {
            StudentYearlyScoreVo scoreVo = new StudentYearlyScoreVo();
            scoreVo.setYear(profile.getYear());
            scoreVo.setComprehensiveScore(profile.getComprehensiveScore());
            scoreVo.setComprehensiveScoreRanking(profile.getComprehensiveScoreRanking());
            scoreVo.setGpa(profile.getGpa());
            scoreVo.setGpaRanking(profile.getGpaRanking());
            
            // 查询体测成绩
            SggPhysicalFitness fitness = physicalFitnessService.getOne(
                    new LambdaQueryWrapper<SggPhysicalFitness>()
                            .eq(SggPhysicalFitness::getStudentNo, studentNo)
                            .eq(SggPhysicalFitness::getYearId, profile.getYearId())
                            .eq(DaoBase::getIsDeleted, 0)
                            .last("LIMIT 1")
            );
            
            // The score is formatted as score + "（" + gradeLevel + "）", for example 85 and level L
            // give "85（L）". A null gradeLevel is printed as the text null. When there is no
            // fitness row or its score is null, the field stays unset.
            if (fitness != null && fitness.getScore() != null) {
                String fitnessScore = fitness.getScore() + "（" + fitness.getGradeLevel() + "）";
                scoreVo.setPhysicalFitnessScore(fitnessScore);
            }
            
            result.add(scoreVo);
        }
        
        // Years with no fitness row still appear in the result, with only their profile-derived
        // fields filled.
        return result;
    }

}
