/*
 * Manages system configuration entries and function switches for the manager side. System entries
 * are listed with keyword search and created only when their key is not yet taken, with the key
 * doubling as the row id. Function entries are listed with an optional in-use filter and updated
 * by id from the posted DTO.
 */
package com.velvavia.zhxg.controller.manager.old;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dao.CoreConfigFunc;
import com.velvavia.core.pojos.dao.CoreConfigSystem;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.core.pojos.dto.config.ConfigFuncDTO;
import com.velvavia.core.service.CoreConfigService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dto.manager.config.EditSystemDTO;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/config")
public class ManagerConfigController {
    @Resource
    CoreConfigService coreConfigService;

    @GetMapping("/system/page")
    public ApiResp<List<CoreConfigSystem>> systemPage(PageDTO dto){
        QueryWrapper<CoreConfigSystem> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("is_deleted", 0);
        // The DTO's like-search is applied to the key and remark columns, and ordering by
        // config_key keeps page boundaries stable between requests.
        dto.likeColumns(queryWrapper, new String[]{"config_key","remark"});
        queryWrapper.orderByAsc("config_key");
        Page<CoreConfigSystem> page = dto.pageObj();
        // page() fills the same Page object passed in, so its records and total are read back from
        // that object afterwards.
        coreConfigService.page(page, queryWrapper);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    @PostMapping("/system/save")
    public ApiResp<String> edit(@Valid @RequestBody EditSystemDTO dto){
        CoreConfigSystem configKey = coreConfigService.getOneByColumn("config_key",dto.getConfigKey());
        // Hutool validateNull throws when the value is not null, so an existing key aborts the
        // save with the duplicate-key message before anything is written.
        Validator.validateNull(configKey,"键名重复无法重复添加");

        CoreConfigSystem configSystem=BeanUtil.copyProperties(dto,CoreConfigSystem.class);
        // The config key is stored as the primary key, so an entry can be fetched by its key used
        // directly as id.
        configSystem.setId(dto.getConfigKey());
        coreConfigService.save(configSystem);
        return ApiResp.respOK("");
    }

    @GetMapping("/func/page")
    public ApiResp<List<CoreConfigFunc>> funcList(Integer isUsed, PageDTO dto) {
        QueryWrapper<CoreConfigFunc> queryWrapper = new QueryWrapper<CoreConfigFunc>().eq("is_deleted", 0);
        // A null isUsed adds no condition, so both used and unused functions are listed.
        if (isUsed != null) {
            queryWrapper.eq("is_used", isUsed);
        }
        dto.likeColumns(queryWrapper, new String[]{"name"});
        Page<CoreConfigFunc> page = dto.pageObj();
        coreConfigService.getFuncMapper().selectPage(page, queryWrapper);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    @PostMapping("/func/update")
    public ApiResp<String> funcUpdate(@Valid @RequestBody ConfigFuncDTO dto) {
        CoreConfigFunc configFunc= BeanUtil.copyProperties(dto,CoreConfigFunc.class);
        // The update goes straight to the function mapper by id; an id with no row changes nothing
        // and success is still returned.
        coreConfigService.getFuncMapper().updateById(configFunc);

        return ApiResp.respOK("");
    }


}
