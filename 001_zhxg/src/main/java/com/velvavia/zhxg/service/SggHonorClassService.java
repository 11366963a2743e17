/*
 * Pages honor class audit records and returns the details of one record. honorClassPage filters
 * the records in the database, then overwrites manualAudit on each returned record with a value
 * derived from its linked approval instance, using one batched instance query. honorClassDetail
 * copies the record into a VO. It then loads the students of that class and year and flags those
 * with punishments. It adds each student's physical fitness text, using three queries that all
 * share the record's yearId.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggApprovalInstanceMapper;
import com.velvavia.zhxg.mapper.SggApprovalProcessMapper;
import com.velvavia.zhxg.mapper.SggHonorClassMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalInstance;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorClass;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;
import com.velvavia.zhxg.pojos.dto.approval.HonorClassPageDTO;
import com.velvavia.zhxg.pojos.vo.approval.HonorClassDetailVo;
import com.velvavia.zhxg.pojos.vo.approval.HonorClassStudentsVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SggHonorClassService extends ServiceImpl<SggHonorClassMapper, SggHonorClass> {
    @Resource
    private SggProfilesService profilesService;
    @Resource
    private SggSchoolPunishmentService schoolPunishmentService;
    @Resource
    private SggPhysicalFitnessService physicalFitnessService;
    @Resource
    private SggApprovalProcessMapper sggApprovalProcessMapper;
    @Resource
    private SggApprovalInstanceMapper sggApprovalInstanceMapper;

    /**
     * 示范班级审核列表分页
     */
    public Page<SggHonorClass> honorClassPage(HonorClassPageDTO honorClassPageDTO) {
        // Each eq/like applies only when its filter value is non-blank, so blank fields in the DTO
        // put no condition on the query; rows come newest id first.
        LambdaQueryWrapper<SggHonorClass> wrapper = new TLambdaQueryWrapper<SggHonorClass>()
                // 模糊查询fdy或fdyNo
                .likeColumns(honorClassPageDTO, SggHonorClass::getFdy, SggHonorClass::getFdyNo)
                // 精确查询年
                .eq(StrUtil.isNotBlank(honorClassPageDTO.getYearId()), SggHonorClass::getYearId, honorClassPageDTO.getYearId())
                // 精确查询入学年
                .eq(StrUtil.isNotBlank(honorClassPageDTO.getEnrollmentYear()), SggHonorClass::getEnrollmentYear, honorClassPageDTO.getEnrollmentYear())
                // 模糊查询学院
                .like(StrUtil.isNotBlank(honorClassPageDTO.getDepartmentName()), SggHonorClass::getDepartmentName, honorClassPageDTO.getDepartmentName())
                // 模糊查询班级
                .like(StrUtil.isNotBlank(honorClassPageDTO.getClassName()), SggHonorClass::getClassName, honorClassPageDTO.getClassName())
                .orderByDesc(SggHonorClass::getId);
        // 审核结果筛选
        if (honorClassPageDTO.getAuditResult() != null) {
            // The filter uses manual_audit when that column is non-null and system_audit
            // otherwise, and {0} is bound as a parameter. It is evaluated on the stored columns,
            // before fixManualAuditForCollege recomputes manualAudit on the returned rows.
            wrapper.apply("COALESCE(manual_audit, system_audit) = {0}", honorClassPageDTO.getAuditResult());
        }
        // pageObj() on the DTO supplies the page number and size; the records list holds only the
        // current page.
        Page<SggHonorClass> resultPage = page(honorClassPageDTO.pageObj(), wrapper);
        // 从审批流程获取学院审核结果修正manualAudit
        fixManualAuditForCollege(resultPage.getRecords());
        return resultPage;
    }

    /**
     * 从审批流程获取学院审核结果修正manualAudit
     */
    private void fixManualAuditForCollege(List<SggHonorClass> records) {
        // Distinct non-blank ids let a single IN query fetch every instance needed for this page.
        List<String> instanceIds = records.stream()
                .map(SggHonorClass::getInstanceId)
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        // Without this return, an empty list would reach the IN clause; every record here has a
        // blank instance id and reports 0.
        if (instanceIds.isEmpty()) {
            records.forEach(r -> r.setManualAudit(0));
            return;
        }
        List<SggApprovalInstance> instances = sggApprovalInstanceMapper.selectList(
                new LambdaQueryWrapper<SggApprovalInstance>().in(SggApprovalInstance::getId, instanceIds)
        );
        // Keys are instance ids; toMap without a merge function throws if two returned rows share
        // an id.
        Map<String, SggApprovalInstance> instanceMap = instances.stream()
                .collect(Collectors.toMap(SggApprovalInstance::getId, inst -> inst));
        for (SggHonorClass record : records) {
            if (StrUtil.isNotBlank(record.getInstanceId())) {
                SggApprovalInstance inst = instanceMap.get(record.getInstanceId());
                // An instance id with no matching row is treated like a record with no instance
                // and reports 0.
                if (inst == null) {
                    record.setManualAudit(0);
                } else if (inst.getCollegeAudit() != null) {
                    record.setManualAudit(inst.getCollegeAudit());
                } else if (inst.getFdyAudit() != null && inst.getFdyAudit() == 3) {
                    record.setManualAudit(3);
                } else if (inst.getFdyAudit() != null && inst.getFdyAudit() == 2) {
                    record.setManualAudit(1);
                } else {
                    record.setManualAudit(0);
                }
            } else {
                record.setManualAudit(0);
            }
        }
    }

    /**
     * 示范班级审核详情
     */
    public HonorClassDetailVo honorClassDetail(IdDTO dto) {
        // A missing id ends the request with a RuntimeException rather than returning null.
        SggHonorClass honorClass = getById(dto.getId());
        if (honorClass == null) {
            throw new RuntimeException("示范班级审核记录不存在");
        }
        // 复制基本信息
        HonorClassDetailVo vo = new HonorClassDetailVo();
        // Only same-named properties are copied; the student list is filled separately below.
        BeanUtil.copyProperties(honorClass, vo);
        // 获取审批流程ID
        vo.setApprovalProcessId(sggApprovalProcessMapper.selectIdByTableType(3));
        // 根据classNo、yearId、isDeleted=0查询学生列表
        List<SggProfiles> students = profilesService.list(new LambdaQueryWrapper<SggProfiles>()
                .eq(SggProfiles::getClassNo, honorClass.getClassNo())
                .eq(SggProfiles::getYearId, honorClass.getYearId())
                .eq(SggProfiles::getIsDeleted, 0));
        // Returning here keeps the two IN queries below from running with an empty student number
        // set; the VO gets an empty, not null, student list.
        if (students.isEmpty()) {
            vo.setHonorClassStudentsVo(Collections.emptyList());
            return vo;
        }
        // 获取学生学号集合
        Set<String> studentNoSet = students.stream().map(SggProfiles::getNo).collect(Collectors.toSet());
        // 查处分记录(判断学生是否有处分)
        // 查询条件:学生in(学生学号集合)、学年=yearId、isDeleted=0
        List<SggSchoolPunishment> punishments = schoolPunishmentService.list(new LambdaQueryWrapper<SggSchoolPunishment>()
                .in(SggSchoolPunishment::getNo, studentNoSet)
                .eq(SggSchoolPunishment::getYearId, honorClass.getYearId())
                .eq(SggSchoolPunishment::getIsDeleted, 0));
        // Any non-deleted punishment in the record's year flags the student, however many there
        // are.
        Set<String> punishedStudentNos = punishments.stream()
                .map(SggSchoolPunishment::getNo)
                .collect(Collectors.toSet());
        // 查体测(spfScoreLevel)
        // 查询条件:studentNo in(学生学号集合)、学年=yearId、isDeleted=0
        List<SggPhysicalFitness> fitnessList = physicalFitnessService.list(new LambdaQueryWrapper<SggPhysicalFitness>()
                .in(SggPhysicalFitness::getStudentNo, studentNoSet)
                .eq(SggPhysicalFitness::getYearId, honorClass.getYearId())
                .eq(SggPhysicalFitness::getIsDeleted, 0));
        // 按学号创建映射
        Map<String, SggPhysicalFitness> fitnessMap = fitnessList.stream()
                .collect(Collectors.toMap(SggPhysicalFitness::getStudentNo, f -> f, (a, b) -> a));
        // 组装VO
        List<HonorClassStudentsVo> studentVoList = new ArrayList<>();
        // Students keep the order of the profile query, and one VO is built per profile row.
        for (SggProfiles student : students) {
            HonorClassStudentsVo studentVo = new HonorClassStudentsVo();
            studentVo.setName(student.getName());
            studentVo.setNo(student.getNo());
            // 是否有处分 1：是；0：否
            studentVo.setHasPunishment(punishedStudentNos.contains(student.getNo()) ? 1 : 0);
            // 体测成绩（分数+等级）
            SggPhysicalFitness fitness = fitnessMap.get(student.getNo());
            // With both score and grade the text is score plus grade in full-width parentheses,
            // e.g. score 85 and grade B give "85（B）". With a blank grade, spfScoreLevel is not set
            // even if a score exists.
            if (fitness != null && fitness.getScore() != null && StrUtil.isNotBlank(fitness.getGradeLevel())) {
                studentVo.setSpfScoreLevel(fitness.getScore() + "（" + fitness.getGradeLevel() + "）");
            } else if (fitness != null && StrUtil.isNotBlank(fitness.getGradeLevel())) {
                studentVo.setSpfScoreLevel(fitness.getGradeLevel());
            }
            studentVoList.add(studentVo);
        }
        vo.setHonorClassStudentsVo(studentVoList);
        return vo;
    }
}
