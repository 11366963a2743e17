/*
 * Handles grade administration: paged listing delegated to the grade service, soft delete,
 * enabling or disabling, swapping the display order of two grades, and add-or-edit. Delete and
 * reorder only touch rows with is_deleted = 0, and every write is recorded through @OperationLog.
 * New grades get a three-digit number one above the current highest and a sort value one above the
 * current maximum.
 */
package com.velvavia.zhxg.controller.manager.old;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.mapper.CoreModeGradeMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.manager.grade.EditGradeDTO;
import com.velvavia.zhxg.pojos.dto.manager.grade.GradeListDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.AdjustOrderDTO;
import com.velvavia.zhxg.service.ScGradeService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/grade")
public class ManagerGradeController {
    @Resource
    ScGradeService scGradeService;

    @GetMapping("/list")
    public ApiResp<List<CoreModeGrade>> list(GradeListDTO dto){
        Page<CoreModeGrade> page= scGradeService.gradeList(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    @PostMapping("/del")
    @OperationLog(title = "年级管理", subject = "删除年级")
    public ApiResp<String> del(@Valid @RequestBody IdDTO dto){
        // The is_deleted = 0 condition turns a repeated delete into a no-op; an unknown id also
        // changes nothing and still returns success.
        scGradeService.update(
                new LambdaUpdateWrapper<CoreModeGrade>()
                .eq(DaoBase::getIsDeleted,0)
                .eq(DaoBase::getId,dto.getId())
                .set(DaoBase::getIsDeleted,1));
        return ApiResp.respOK("");
    }
    @PostMapping("/status")
    @OperationLog(title = "年级管理", subject = "禁用/启用年级")
    public ApiResp<String> status(@Valid @RequestBody IdDTO dto){
        CoreModeGrade byId =  scGradeService.getById(dto.getId());
        if(ObjectUtil.isNotEmpty(byId)){
            // Flips isUsed between 0 and 1: 1 becomes 0 and 0 becomes 1. A grade that is not found
            // is silently ignored.
            byId.setIsUsed(1-byId.getIsUsed());
            scGradeService.updateById(byId);
        }
        return ApiResp.respOK("");
    }
    @PostMapping("/order")
    @OperationLog(title = "年级管理", subject = "上移动/下移动")
    public ApiResp<String> order(@Valid @RequestBody AdjustOrderDTO dto){
        // Both grades must exist and be undeleted before anything is written; if either is missing
        // an ApiException is raised.
        CoreModeGrade coreModeGrade = scGradeService.getOne(new LambdaQueryWrapper<CoreModeGrade>()
                .eq(DaoBase::getIsDeleted,0)
                .eq(DaoBase::getId,dto.getId())
                .last("limit 1"));
        if(ObjectUtil.isEmpty(coreModeGrade)){
            throw new ApiException("找不到交换对象");
        }
        CoreModeGrade one = scGradeService.getOne(new LambdaUpdateWrapper<CoreModeGrade>()
                .eq(DaoBase::getIsDeleted,0)
                .eq(DaoBase::getId,dto.getMoveId())
                .last("limit 1"));
        if(ObjectUtil.isEmpty(one)){
            throw new ApiException("找不到需要交换的对象");
        }
        // Swaps the two sort values, both read before either update: if the grade has sort 3 and
        // the move target 5, the grade gets 5 and the target gets 3.
        scGradeService.update(new LambdaUpdateWrapper<CoreModeGrade>()
                .eq(DaoBase::getIsDeleted,0)
                .eq(DaoBase::getId,coreModeGrade.getId())
                .set(CoreModeGrade::getSort,one.getSort()));
        scGradeService.update(new LambdaUpdateWrapper<CoreModeGrade>()
                .eq(DaoBase::getIsDeleted,0)
                .eq(DaoBase::getId,one.getId())
                .set(CoreModeGrade::getSort,coreModeGrade.getSort()));
        return ApiResp.respOK("");
    }

    @PostMapping("/edit")
    @OperationLog(title = "年级管理", subject = "添加/编辑年级")
    public ApiResp<String> edit(@Valid @RequestBody EditGradeDTO dto){
        CoreModeGrade grade=BeanUtil.copyProperties(dto,CoreModeGrade.class);
        // An empty id means a new grade: it starts with isUsed 1 and receives a number and a sort
        // position, while edits keep whatever the DTO supplied.
        if(StrUtil.isEmpty(grade.getId())){
            grade.setIsUsed(1);
            String no="001";
            QueryWrapper<CoreModeGrade> queryWrapper = new QueryWrapper<>();
            // ifnull 把null置成'000'
            queryWrapper.select("ifnull(max(no),'000') as max");
            queryWrapper.eq("is_deleted",0);
            Map<String, Object> map = scGradeService.getMap(queryWrapper);
            // Adds one to that maximum: '000' gives 1, '007' gives 8, '099' gives 100.
            Integer i= NumberUtil.parseInt(no)+NumberUtil.parseInt(map.get("max").toString());
            String value=String.valueOf(i);
            // Left-pads to three digits, so 8 becomes '008' and 42 becomes '042'; values of 1000
            // and above keep all their digits.
            if(value.length()==2){
                no="0"+value;
            }else if (value.length()==1){
                no="00"+value;
            }else {
                no=value;
            }
            grade.setNo(no);
            // Sort is the mapper's max over undeleted grades plus one, so a new grade takes a sort
            // value one above the current highest.
            grade.setSort(scGradeService.getBaseMapper()
                    .max(new LambdaQueryWrapper<CoreModeGrade>()
                            .eq(DaoBase::getIsDeleted,0))
                    +1);
        }
        scGradeService.saveOrUpdate(grade);
        return ApiResp.respOK("");
    }

}
