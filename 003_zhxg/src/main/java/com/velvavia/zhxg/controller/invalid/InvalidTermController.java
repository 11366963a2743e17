/*
 * Provides term records under both /term and /api/term: a paged listing that skips soft-deleted
 * rows, a soft delete that flags a row, and an add-or-edit that saves the posted fields. Delete
 * and edit are recorded through @OperationLog, while the listing is marked @TokenIgnore.
 */
package com.velvavia.zhxg.controller.invalid;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTerm;
import com.velvavia.zhxg.pojos.dto.manager.CoreModeTermDTO;
import com.velvavia.zhxg.pojos.dto.manager.CoreModeTermEditDTO;
import com.velvavia.zhxg.service.CoreModeTermService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping({"/term", "/api/term"})
@RestController
public class InvalidTermController {
    @Resource
    CoreModeTermService coreModeTermService;

    @GetMapping("/page")
    @TokenIgnore
    public ApiResp<List<CoreModeTerm>> termPage(@Valid CoreModeTermDTO dto){
        LambdaQueryWrapper<CoreModeTerm> wrapper=new TLambdaQueryWrapper<CoreModeTerm>()
                .eqNotEmpty(CoreModeTerm::getYears,dto.getYear())
                .eqNotEmpty(CoreModeTerm::getTerm,dto.getTerm());
        // Rows flagged 1 are soft-deleted, so only rows with 0 (normal) are listed.
        wrapper.eq(DaoBase::getIsDeleted,0);
        // Newest school year comes first, and terms within the same year follow ascending code.
        wrapper.orderByDesc(CoreModeTerm::getYears);
        wrapper.orderByAsc(CoreModeTerm::getCode);
        Page<CoreModeTerm> page=coreModeTermService.page(dto.pageObj(),wrapper);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    @PostMapping("/del")
    @OperationLog(title = "学期管理", subject = "学期删除")
    public ApiResp<String> termDel(@Valid @RequestBody IdDTO dto){
        LambdaUpdateWrapper<CoreModeTerm> wrapper=new LambdaUpdateWrapper<>();
        // There is no existence check: an unknown id updates zero rows and the call still reports
        // success, and a deleted row stays in the table with is_deleted set.
        wrapper.eq(DaoBase::getId,dto.getId());
        // 删除状态，1删除，0正常
        wrapper.set(DaoBase::getIsDeleted,1);
        coreModeTermService.update(wrapper);
        return ApiResp.respOK("");
    }

    @PostMapping("/edit")
    @OperationLog(title = "学期管理", subject = "学期编辑")
    public ApiResp<String> termEdit(@Valid @RequestBody CoreModeTermEditDTO dto){
        CoreModeTerm coreModeTerm=BeanUtil.copyProperties(dto,CoreModeTerm.class);
        // MyBatis-Plus saveOrUpdate inserts when the copied entity has no id and otherwise updates
        // the matching row, so one endpoint serves both add and edit.
        coreModeTermService.saveOrUpdate(coreModeTerm);
        return ApiResp.respOK("");
    }

}
