/*
 * Serves the admin endpoints for terms: a paged list, a soft delete by id and one call that both
 * creates and edits. The list builds a query wrapper from the DTO's year and term, adds a
 * not-deleted filter and an ordering, and passes it with the DTO's page object to the service.
 * Delete and edit call the service's generic update and saveOrUpdate directly. Only delete and
 * edit carry the operation-log annotation.
 */
package com.velvavia.zhxg.controller.manager.recent;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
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

/**
 * 学期管理 前端控制器
 */
@RequestMapping("/manager/term")
@RestController
public class ManagerModeTermController {
    @Resource
    CoreModeTermService coreModeTermService;

    @GetMapping("/page")
    public ApiResp<List<CoreModeTerm>> termPage(@Valid  CoreModeTermDTO dto) {
        LambdaQueryWrapper<CoreModeTerm> wrapper = new TLambdaQueryWrapper<CoreModeTerm>()
                .eqNotEmpty(CoreModeTerm::getYears, dto.getYear())
                .eqNotEmpty(CoreModeTerm::getTerm, dto.getTerm());
        // Hides rows that termDel has flagged; without this condition, soft-deleted terms would
        // come back in the list.
        wrapper.eq(CoreModeTerm::getIsDeleted,0);
        // Newest years come first, and terms within the same year are sorted by code ascending.
        wrapper.orderByDesc(CoreModeTerm::getYears);
        wrapper.orderByAsc(CoreModeTerm::getCode);
        Page<CoreModeTerm> page = coreModeTermService.page(dto.pageObj(),wrapper);
        // Returns only the current page's records, with the total match count so the client can
        // build its pagination.
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    @PostMapping("/del")
    @OperationLog(title = "学期管理", subject = "学期删除")
    public ApiResp<String> termDel(@Valid @RequestBody IdDTO dto) {
        LambdaUpdateWrapper<CoreModeTerm> wrapper = new LambdaUpdateWrapper<>();
        // There is no isDeleted=0 condition here, so calling this again on an already deleted id
        // still matches and sets the flag to 1 again.
        wrapper.eq(CoreModeTerm::getId,dto.getId());
        wrapper.set(CoreModeTerm::getIsDeleted,1);
        coreModeTermService.update(wrapper);
        return ApiResp.respOK("");
    }

    @PostMapping("/edit")
    @OperationLog(title = "学期管理", subject = "学期编辑")
    public ApiResp<String> termEdit(@Valid @RequestBody CoreModeTermEditDTO dto) {
        CoreModeTerm coreModeTerm = BeanUtil.copyProperties(dto, CoreModeTerm.class);
        // MyBatis-Plus saveOrUpdate inserts when the copied entity has no id and otherwise updates
        // the row with that id, so one endpoint handles both create and edit.
        coreModeTermService.saveOrUpdate(coreModeTerm);
        return ApiResp.respOK("");
    }
}
