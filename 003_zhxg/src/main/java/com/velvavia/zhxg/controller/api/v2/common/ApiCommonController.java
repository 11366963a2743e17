/*
 * Serves paged lookup lists of grades, jobs, user types and organs. Each handler binds the query
 * parameters into a DTO and chains filters on a TLambdaQueryWrapper that always ends with
 * is_deleted = 0. It passes the wrapper and the DTO's page object to the matching sub-service,
 * which it reaches through the shared CoreUserService. The page's records and total count go back
 * together so a caller can step through the results.
 */
package com.velvavia.zhxg.controller.api.v2.common;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.api.CommonGradeDTO;
import com.velvavia.zhxg.pojos.dto.api.CommonOrganDTO;
import com.velvavia.zhxg.pojos.dto.api.CommonUserTypeDTO;
import com.velvavia.zhxg.service.CoreUserService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v2")
public class ApiCommonController {

    /**
     * One injected service serves all four lookups; each handler reaches its own sub-service
     * through a getter on it, such as getScGradeService for grades.
     */
    @Resource
    CoreUserService coreUserService;

    @GetMapping("/common/grade")
    @TokenIgnore
    public ApiResp<List<CoreModeGrade>> commonGrade(CommonGradeDTO gradeDTO) {
        // Optional isUsed filter first, then a like match on name and number driven by the DTO,
        // then the fixed is_deleted = 0 condition, so rows with any other is_deleted value never
        // appear.
        LambdaQueryWrapper<CoreModeGrade> queryWrapper = new TLambdaQueryWrapper<CoreModeGrade>()
                .eqNotEmpty(CoreModeGrade::getIsUsed, gradeDTO.getIsUsed())
                .likeColumns(gradeDTO, CoreModeGrade::getName, CoreModeGrade::getNo)
                .eq(CoreModeGrade::getIsDeleted, 0);
        Page<CoreModeGrade> gradePage = coreUserService.getScGradeService().page(gradeDTO.pageObj(), queryWrapper);
        // The total comes from the page, not the record list, so it counts every matching row;
        // with 45 matches and a page size of 20 it is 45 while at most 20 records are sent.
        return ApiResp.respOK(gradePage.getRecords(), gradePage.getTotal());
    }

    @GetMapping("/common/job")
    @TokenIgnore
    public ApiResp<List<CoreJob>> commonJob(PageDTO gradeDTO) {
        // Jobs take a plain PageDTO, named gradeDTO here, so there is no isUsed filter, only the
        // like match on name and remark.
        LambdaQueryWrapper<CoreJob> queryWrapper = new TLambdaQueryWrapper<CoreJob>()
                .likeColumns(gradeDTO, CoreJob::getName, CoreJob::getRemark)
                .eq(CoreJob::getIsDeleted, 0);
        Page<CoreJob> gradePage = coreUserService.getCoreJobService().page(gradeDTO.pageObj(), queryWrapper);
        return ApiResp.respOK(gradePage.getRecords(), gradePage.getTotal());
    }

    @GetMapping("/common/usertype")
    @TokenIgnore
    public ApiResp<List<CoreUserType>> commonUserType(CommonUserTypeDTO gradeDTO) {
        // Both flag and isUsed go through eqNotEmpty, each driven by its own DTO value, before the
        // name search.
        LambdaQueryWrapper<CoreUserType> queryWrapper = new TLambdaQueryWrapper<CoreUserType>()
                .eqNotEmpty(CoreUserType::getFlag, gradeDTO.getFlag())
                .eqNotEmpty(CoreUserType::getIsUsed, gradeDTO.getIsUsed())
                .likeColumns(gradeDTO, CoreUserType::getName)
                .eq(CoreUserType::getIsDeleted, 0);
        Page<CoreUserType> gradePage = coreUserService.getCoreUserTypeService().page(gradeDTO.pageObj(), queryWrapper);
        return ApiResp.respOK(gradePage.getRecords(), gradePage.getTotal());
    }

    @GetMapping("/common/organ")
    @TokenIgnore
    public ApiResp<List<CoreModeOrgan>> commonModeOrgan(CommonOrganDTO organDTO) {
        // Level, type, parent and isUsed are four independent eqNotEmpty conditions, so a request
        // can, for example, list only the organs that share one parent value.
        LambdaQueryWrapper<CoreModeOrgan> queryWrapper = new TLambdaQueryWrapper<CoreModeOrgan>()
                .eqNotEmpty(CoreModeOrgan::getLevel, organDTO.getLevel())
                .eqNotEmpty(CoreModeOrgan::getType, organDTO.getType())
                .eqNotEmpty(CoreModeOrgan::getParent, organDTO.getParent())
                .eqNotEmpty(CoreModeOrgan::getIsUsed, organDTO.getIsUsed())
                .likeColumns(organDTO, CoreModeOrgan::getName)
                .eq(CoreModeOrgan::getIsDeleted, 0);
        Page<CoreModeOrgan> gradePage = coreUserService.getCoreModeOrganService().page(organDTO.pageObj(), queryWrapper);
        return ApiResp.respOK(gradePage.getRecords(), gradePage.getTotal());
    }
}
