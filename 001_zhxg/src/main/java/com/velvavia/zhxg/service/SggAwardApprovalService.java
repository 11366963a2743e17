/*
 * Serves the scholarship and aid approval list and detail views over SggAwardApproval rows. The
 * page query filters and sorts records, then overwrites each record's manualAudit with a status
 * derived from its linked approval instance. The detail call copies one record into AwardDetailVo
 * and adds two text summaries built from other tables: the student's punishments across years, and
 * same-year awards whose instances passed college audit, plus scholarship rows. Both paths read
 * approval instances through sggApprovalInstanceMapper.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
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
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;
import com.velvavia.zhxg.pojos.dto.approval.AwardPageDTO;
import com.velvavia.zhxg.pojos.vo.approval.AwardDetailVo;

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
 * 奖助金审核File服务
 **/
@Service
public class SggAwardApprovalService extends ServiceImpl<SggAwardApprovalMapper, SggAwardApproval> {

    @Resource
    private SggApprovalProcessMapper sggApprovalProcessMapper;

    @Resource
    private SggSchoolPunishmentMapper sggSchoolPunishmentMapper;

    @Resource
    private SggHonorApprovalMapper sggHonorApprovalMapper;

    @Resource
    private CoreUserScholarshipMapper coreUserScholarshipMapper;

    @Resource
    private SggApprovalInstanceMapper sggApprovalInstanceMapper;

    public Page<SggAwardApproval> awardApprovalPage(AwardPageDTO dto) {
        // Each optional filter applies only when its DTO field is not blank. Department and class
        // use LIKE, while year id and enrollment year use equality. Deleted rows are excluded, and
        // the newest ids come first.
        LambdaQueryWrapper<SggAwardApproval> wrapper = new TLambdaQueryWrapper<SggAwardApproval>()
                .likeColumns(dto, SggAwardApproval::getName, SggAwardApproval::getNo, SggAwardApproval::getAwardName)
                .eq(StrUtil.isNotBlank(dto.getYearId()), SggAwardApproval::getYearId, dto.getYearId())
                .eq(StrUtil.isNotBlank(dto.getEnrollmentYear()), SggAwardApproval::getEnrollmentYear, dto.getEnrollmentYear())
                .like(StrUtil.isNotBlank(dto.getDepartmentName()),SggAwardApproval::getDepartmentName, dto.getDepartmentName())
                .like(StrUtil.isNotBlank(dto.getClassName()),SggAwardApproval::getClassName, dto.getClassName())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getId);
        // COALESCE lets a stored manual audit value win over the system audit. A row with
        // manual_audit 2 and system_audit 1 matches auditResult 2 but not 1. The filter runs on
        // the stored columns, while the manualAudit values returned below are recomputed from
        // approval instances.
        if (dto.getAuditResult() != null) {
            wrapper.apply("COALESCE(manual_audit, system_audit) = {0}", dto.getAuditResult());
        }
        Page<SggAwardApproval> page = page(dto.pageObj(), wrapper);
        // Runs after paging, so only the current page's records need an instance lookup.
        fixManualAuditForCollege(page.getRecords());
        return page;
    }

    private void fixManualAuditForCollege(List<SggAwardApproval> records) {
        // Distinct non-blank ids let a single IN query cover the whole page.
        List<String> instanceIds = records.stream()
                .map(SggAwardApproval::getInstanceId)
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        // Skips the query when no record has an instance id; every record then gets manualAudit
        // 0.
        if (instanceIds.isEmpty()) {
            records.forEach(r -> r.setManualAudit(0));
            return;
        }
        List<SggApprovalInstance> instances = sggApprovalInstanceMapper.selectList(
                new LambdaQueryWrapper<SggApprovalInstance>()
                        .in(SggApprovalInstance::getId, instanceIds)
        );
        // The map is keyed by instance id, so each record finds its instance without another
        // query.
        Map<String, SggApprovalInstance> instanceMap = instances.stream()
                .collect(Collectors.toMap(SggApprovalInstance::getId, inst -> inst));

        for (SggAwardApproval record : records) {
            if (StrUtil.isNotBlank(record.getInstanceId())) {
                SggApprovalInstance inst = instanceMap.get(record.getInstanceId());
                if (inst == null) {
                    record.setManualAudit(0);
                    continue;
                }
                // Precedence: a college result is copied as is. Otherwise fdyAudit 3 maps to 3 and
                // fdyAudit 2 maps to 1. Anything else, including a missing instance, gives 0. For
                // example, collegeAudit null with fdyAudit 2 gives manualAudit 1.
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
     * Throws RuntimeException when no record has the id. Otherwise the VO carries the record's
     * copied fields, the process id from selectIdByTableType(1) and the optional summaries. Both
     * summaries need a non-blank student number and stay unset when nothing is found.
     */
    public AwardDetailVo awardApprovalDetail(IdDTO dto) {
        SggAwardApproval award = getById(dto.getId());
        if (award == null) {
            throw new RuntimeException("奖学金审核记录不存在");
        }
        AwardDetailVo vo = BeanUtil.copyProperties(award, AwardDetailVo.class);
        vo.setApprovalProcessId(sggApprovalProcessMapper.selectIdByTableType(1));

        // 通过校纪处分表关联年份处分：学号匹配 + 未删除，年份降序拼接
        if (StrUtil.isNotBlank(award.getNo())) {
            List<SggSchoolPunishment> punishments = sggSchoolPunishmentMapper.selectList(
                    new LambdaQueryWrapper<SggSchoolPunishment>()
                            .eq(SggSchoolPunishment::getNo, award.getNo())
                            .eq(DaoBase::getIsDeleted, 0)
                            .orderByDesc(SggSchoolPunishment::getYear)
            );
            if (CollUtil.isNotEmpty(punishments)) {
                // Rows arrive ordered by year descending, so two punishments read like
                // "2023年：A；2022年：B".
                String yearPunishments = punishments.stream()
                        .map(p -> p.getYear() + "年：" + p.getPunishmentType())
                        .collect(Collectors.joining("；"));
                vo.setYearPunishments(yearPunishments);
            }
        }

        // 获取通过关联年份奖学金：来源奖助金审核File表、国家荣誉表、学生奖学金关系表
        if (StrUtil.isNotBlank(award.getNo())) {
            List<Map.Entry<String, String>> entries = new ArrayList<>();
            Set<String> awardDupKeySet = new HashSet<>();

            // 收集两个汇总表关联的审核实例ID
            Set<String> instanceIds = new HashSet<>();
            // Gets the student's other award records for the same year. The current record is
            // excluded so it is not listed as its own related award.
            List<SggAwardApproval> awardRecords = list(new LambdaQueryWrapper<SggAwardApproval>()
                    .eq(SggAwardApproval::getNo, award.getNo())
                    .ne(SggAwardApproval::getId, award.getId())
                    .eq(SggAwardApproval::getYear, award.getYear())
                    .eq(DaoBase::getIsDeleted, 0));
            for (SggAwardApproval r : awardRecords) {
                if (StrUtil.isNotBlank(r.getInstanceId())) {
                    instanceIds.add(r.getInstanceId());
                }
            }
            List<SggHonorApproval> honorRecords = sggHonorApprovalMapper.selectList(new LambdaQueryWrapper<SggHonorApproval>()
                    .eq(SggHonorApproval::getNo, award.getNo())
                    .eq(SggHonorApproval::getYear, award.getYear())
                    .eq(DaoBase::getIsDeleted, 0));
            for (SggHonorApproval r : honorRecords) {
                if (StrUtil.isNotBlank(r.getInstanceId())) {
                    instanceIds.add(r.getInstanceId());
                }
            }

            // 通过 instanceId + collegeAudit=2 过滤出已审核通过的
            Set<String> passedInstanceIds = new HashSet<>();
            // Skips the IN query when neither table yields an instance id. Nothing from those two
            // tables is then listed, though scholarship rows still are.
            if (!instanceIds.isEmpty()) {
                // Only instances whose collegeAudit equals 2 are kept as passed.
                List<SggApprovalInstance> instances = sggApprovalInstanceMapper.selectList(
                        new LambdaQueryWrapper<SggApprovalInstance>()
                                .in(SggApprovalInstance::getId, instanceIds)
                                .eq(SggApprovalInstance::getCollegeAudit, 2)
                );
                for (SggApprovalInstance inst : instances) {
                    passedInstanceIds.add(inst.getId());
                }
            }

            // 只展示通过的记录
            for (SggAwardApproval r : awardRecords) {
                if (StrUtil.isNotBlank(r.getInstanceId()) && passedInstanceIds.contains(r.getInstanceId())) {
                    entries.add(new AbstractMap.SimpleEntry<>(r.getYear(), r.getYear() + "：" + r.getAwardName()));
                    // Keys in year|name form record which awards were already listed, so a
                    // scholarship row with the same year and name is skipped below. Honor names
                    // are never added here, so honors do not suppress scholarships.
                    awardDupKeySet.add(r.getYear() + "|" + r.getAwardName());
                }
            }
            for (SggHonorApproval r : honorRecords) {
                if (StrUtil.isNotBlank(r.getInstanceId()) && passedInstanceIds.contains(r.getInstanceId())) {
                    entries.add(new AbstractMap.SimpleEntry<>(r.getYear(), r.getYear() + "：" + r.getHonorName()));
                }
            }

            List<CoreUserScholarship> scholarshipRecords = coreUserScholarshipMapper.selectList(new LambdaQueryWrapper<CoreUserScholarship>()
                    .eq(CoreUserScholarship::getUserNo, award.getNo())
                    .eq(CoreUserScholarship::getXn, award.getYear())
                    .eq(DaoBase::getIsDeleted, 0));
            for (CoreUserScholarship r : scholarshipRecords) {
                // For example, a passed award keyed "2023|X" hides a scholarship row with xn 2023
                // and zxjmc X.
                String dupKey = r.getXn() + "|" + r.getZxjmc();
                if (awardDupKeySet.contains(dupKey)) {
                    continue;
                }
                entries.add(new AbstractMap.SimpleEntry<>(r.getXn(), r.getXn() + "：" + r.getZxjmc()));
            }

            if (!entries.isEmpty()) {
                // Keys are compared as strings, newest first. All three queries filter on the
                // award's year, so keys normally tie. List.sort is stable, so tied entries keep
                // the order awards, honors, scholarships.
                entries.sort((a, b) -> b.getKey().compareTo(a.getKey()));
                String yearAwards = entries.stream()
                        .map(Map.Entry::getValue)
                        .collect(Collectors.joining("；"));
                vo.setYearAwards(yearAwards);
            }
        }

        return vo;
    }

}
