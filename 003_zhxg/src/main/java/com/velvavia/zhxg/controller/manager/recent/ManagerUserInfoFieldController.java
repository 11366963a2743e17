/*
 * Provides admin endpoints for user info field definitions: a list delegated to the service, a
 * soft delete by id and a combined create-or-edit. Delete and edit are recorded through the
 * operation-log annotation; the list is not.
 */
package com.velvavia.zhxg.controller.manager.recent;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoField;
import com.velvavia.zhxg.pojos.dto.manager.user.UserInfoFieldDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.UserInfoFieldVo;
import com.velvavia.zhxg.service.CoreUserinfoFieldService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户信息字段 前端控制器
 *
 */
@RestController
@RequestMapping("/manager/userinfo-field")
public class ManagerUserInfoFieldController {
    @Resource
    CoreUserinfoFieldService coreUserinfoFieldService;

    /**
     * 获取用户信息字段
     */
    @GetMapping("/page")
    public ApiResp<List<UserInfoFieldVo>> fieldPage(Integer isDatabase){
        // The service builds the whole ApiResp. isDatabase is an optional query parameter and
        // arrives as null when it is omitted.
        return coreUserinfoFieldService.fieldPage(isDatabase);
    }

    @PostMapping("/del")
    @OperationLog(title = "用户信息字段", subject = "用户信息字段删除")
    public ApiResp<String> fieldDel(@Valid @RequestBody IdDTO dto){
        LambdaUpdateWrapper<CoreUserinfoField> wrapper = new LambdaUpdateWrapper<>();
        // Only the id is matched, so deleting an already deleted field just sets the flag to 1
        // again.
        wrapper.eq(CoreUserinfoField::getId,dto.getId());
        wrapper.set(CoreUserinfoField::getIsDeleted,1);
        coreUserinfoFieldService.update(wrapper);
        return ApiResp.respOK("");
    }

    @PostMapping("/edit")
    @OperationLog(title = "用户信息字段", subject = "用户信息字段编辑")
    public ApiResp<String> fieldUpdate(@Valid @RequestBody UserInfoFieldDTO dto){
        CoreUserinfoField coreUserinfoField = BeanUtil.copyProperties(dto, CoreUserinfoField.class);
        // When the copied entity has no id, saveOrUpdate inserts a new field; otherwise it updates
        // the row with that id.
        coreUserinfoFieldService.saveOrUpdate(coreUserinfoField);
        return ApiResp.respOK("");
    }
}
