/*
 * Serves the /manager/sc admin endpoints for leader assignments, which are CoreJobUser rows tied
 * to an organ by ext1, and for a paged list of level-3 organs annotated with their major and
 * college names. The list methods build MyBatis-Plus wrappers on table-aliased columns and pass
 * them to custom mapper queries reached through CoreOrganLeaderService. Each export calls its list
 * method with a huge page size and hands the records to ExcelUtils. Adding or editing goes through
 * a private per-user helper inside one transaction, and deletion only flags the row.
 */
package com.velvavia.zhxg.controller.manager.old;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.manager.monitor.ClassListDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganLeaderList;
import com.velvavia.zhxg.pojos.dto.manager.organ.leader.LeaderEditDTO;
import com.velvavia.zhxg.pojos.vo.manager.leader.OrganClassPageVo;
import com.velvavia.zhxg.pojos.vo.manager.leader.OrganLeaderVo;
import com.velvavia.zhxg.service.CoreOrganLeaderService;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.transaction.annotation.Transactional;

@RestController
@RequestMapping("/manager/sc")
public class ManagerScController {

    @Resource
    CoreOrganLeaderService coreOrganLeaderService;

    /**
     * 班干部列表导出
     */
    @GetMapping("/class/page/export")
    public ApiResp<String> classListExport(ClassListDTO dto) {
        // A page size of 10,000,000 makes the one requested page hold effectively every match, so
        // the export is not cut to the caller's page.
        dto.setPageSize(10000000L);
        List<OrganClassPageVo> data = classList(dto).getData();

        // An empty result raises ApiException instead of producing an empty spreadsheet.
        if (CollUtil.isEmpty(data)) throw new ApiException("暂无数据，无法导出");
        return ApiResp.respOK(ExcelUtils.exportList(data, OrganClassPageVo.class, "班干部列表", "", ""));
    }

    /**
     * 负责人列表导出
     */
    @GetMapping("/organ/leader/page/export")
    public ApiResp<String> organLeaderListExport(OrganLeaderList dto) {
        dto.setPageSize(10000000L);
        List<OrganLeaderVo> data = organLeaderList(dto).getData();

        if (CollUtil.isEmpty(data)) throw new ApiException("暂无数据，无法导出");
        return ApiResp.respOK(ExcelUtils.exportList(data, OrganLeaderVo.class, "负责人列表", "", ""));
    }


    /**
     * 负责人列表
     */
    @GetMapping("/organ/leader/page")
    public ApiResp<List<OrganLeaderVo>> organLeaderList(@Valid OrganLeaderList dto) {
        QueryWrapper<CoreJobUser> wrapper = new QueryWrapper<>();
        // The aliases col, cu, cos and cmo must match the table aliases in the organLeaderList
        // mapper SQL, or the query fails.
        wrapper.eq("col.is_deleted", 0);
        wrapper.eq("cu.is_deleted", 0);

        if (StrUtil.isNotEmpty(dto.getOrganNo())) wrapper.eq("col.ext1", dto.getOrganNo());
        // For type "school_leader" only the cos side's deletion flag is checked; every other type
        // checks cmo instead.
        if (StrUtil.equals("school_leader", dto.getType())) wrapper.eq("cos.is_deleted", 0);
        else wrapper.eq("cmo.is_deleted", 0);

        // The same type value also selects the job, so for example "school_leader" filters rows
        // whose job_id is "school_leader".
        wrapper.eq("col.job_id", dto.getType());

        // Grouping on col.id keeps one result row per leader record even when the joins match
        // several rows.
        wrapper.groupBy("col.id");
        wrapper.orderByDesc("col.create_time", "col.id");
        dto.likeColumns(wrapper, "cu.name", "cu.no");

        Page<OrganLeaderVo> page = coreOrganLeaderService.getCoreModeOrganService().getBaseMapper()
                .organLeaderList(dto.pageObj(), wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    /**
     * 添加负责人
     */
    @PostMapping("/leader/edit")
    @OperationLog(title = "负责人管理", subject = "删除负责人")
    @Transactional(rollbackFor = Exception.class)
    public ApiResp<String> leaderEdit(@Valid @RequestBody LeaderEditDTO dto) {
        // A comma-separated userId is handled one user at a time; each runs its own duplicate
        // check, and when a later one throws "重复添加" the earlier saves are rolled back with the
        // transaction.
        if (dto.getUserId().contains(",")) {
            List<String> split = StrUtil.split(dto.getUserId(), ",");
            for (String userId : split) leaderEdit(userId, dto);
        } else leaderEdit(dto.getUserId(), dto);

        return ApiResp.respOK("");
    }

    /**
     * Rejects a duplicate assignment for one user, then inserts the row or updates it depending on
     * whether the DTO carries an id.
     */
    private void leaderEdit(String userId, LeaderEditDTO dto) {
        LambdaQueryWrapper<CoreJobUser> wrapper = new LambdaQueryWrapper<CoreJobUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreJobUser::getUserId, userId)
                .eq(CoreJobUser::getJobId, dto.getJobId());

        // When editing, the record's own id is excluded so it is not counted as its own duplicate.
        if (StrUtil.isNotEmpty(dto.getId())) wrapper.ne(DaoBase::getId, dto.getId());
        // Job "class_bgb" is checked for duplicates by user and job alone, across all organs;
        // every other job only within the same organ number.
        if (!StrUtil.equals(dto.getJobId(), "class_bgb")) wrapper.eq(CoreJobUser::getExt1, dto.getOrganNo());

        // Limiting to one row keeps selectOne from failing when several duplicates already exist.
        wrapper.last("limit 1");
        CoreJobUser leader = coreOrganLeaderService.getJobUserMapper().selectOne(wrapper);
        if (ObjectUtil.isNotEmpty(leader)) throw new ApiException("重复添加");

        leader = BeanUtil.copyProperties(dto, CoreJobUser.class);
        leader.setExt1(dto.getOrganNo());
        // userId is overwritten after the copy, so for input "a,b" the two calls store "a" and "b"
        // rather than the whole string.
        leader.setUserId(userId);

        if (StrUtil.isEmpty(leader.getId())) coreOrganLeaderService.getJobUserMapper().insert(leader);
        else coreOrganLeaderService.getJobUserMapper().updateById(leader);

    }

    /**
     * 删除负责人
     */
    @PostMapping("/organ/leader/del")
    @OperationLog(title = "负责人管理", subject = "删除负责人")
    public ApiResp<String> organUserDel(@Valid @RequestBody IdDTO dto) {
        // Soft delete: the null entity means only the set clause is applied, marking is_deleted =
        // 1 on the matching id.
        coreOrganLeaderService.getJobUserMapper().update(null, new LambdaUpdateWrapper<CoreJobUser>()
                .eq(DaoBase::getId, dto.getId())
                .set(DaoBase::getIsDeleted, 1)
        );

        return ApiResp.respOK("");
    }


    /**
     * 班干部列表
     */
    @GetMapping("/class/page")
    public ApiResp<List<OrganClassPageVo>> classList(@Valid ClassListDTO dto) {
        QueryWrapper<CoreModeOrgan> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("cmo.is_deleted", 0);
        queryWrapper.eq("cmo.level", 3);

        queryWrapper.groupBy("cmo.id");
        queryWrapper.orderByDesc("cmo.create_time", "cmo.id");

        // Both filters are prefix matches on the same column and are ANDed together; with majorNo
        // "0102" and organNo "01", no must start with both, so effectively "0102".
        if (StrUtil.isNotEmpty(dto.getMajorNo())) queryWrapper.likeRight("cmo.no", dto.getMajorNo());
        if (StrUtil.isNotEmpty(dto.getOrganNo())) queryWrapper.likeRight("cmo.no", dto.getOrganNo());

        Page<OrganClassPageVo> page = dto.pageObj();
        // The mapper fills the passed page in place with records and total, so its return value is
        // not needed.
        coreOrganLeaderService.getCoreModeOrganService().getBaseMapper().classList(page, queryWrapper);

        List<String> majorIds = new ArrayList<>();
        page.getRecords().forEach(it -> majorIds.add(it.getMajorId()));
        // With no records there are no ids to look up, so the method returns early rather than
        // running an IN query on an empty list.
        if (CollUtil.isEmpty(majorIds)) return ApiResp.respOK(page.getRecords(), page.getTotal());

        List<CoreModeOrgan> majorOrgans = coreOrganLeaderService.getCoreModeOrganService().list(
                new QueryWrapper<CoreModeOrgan>().eq("is_deleted", 0)
                        .in("id", majorIds)
        );

        // 再查出专业的上级（学院）
        majorIds.clear();
        // The parents of the majors are fetched and appended to the same list, so one list serves
        // both the major lookup and the college lookup.
        majorOrgans.forEach(it -> majorIds.add(it.getParent()));
        if (!CollUtil.isEmpty(majorIds)) {
            majorOrgans.addAll(coreOrganLeaderService.getCoreModeOrganService().list(
                    new QueryWrapper<CoreModeOrgan>().eq("is_deleted", 0)
                            .in("id", majorIds)
            ));
        }

        for (OrganClassPageVo record : page.getRecords()) {
            CoreModeOrgan organMajor = CollUtil.findOne(majorOrgans, organ -> Objects.equals(organ.getId(), record.getMajorId()));
            // A record whose major row is missing or deleted keeps empty major and college names.
            if (organMajor == null) continue;

            record.setMajorName(organMajor.getName());

            CoreModeOrgan organCollege = CollUtil.findOne(majorOrgans, organ -> Objects.equals(organ.getId(), organMajor.getParent()));
            if (organCollege != null) record.setCollegeName(organCollege.getName());
        }

        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

}
