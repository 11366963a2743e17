/*
 * Provides admin endpoints for dynamic records: a paged list scoped by parent, plus delete and
 * edit, which pass the DTO straight to the service. The Excel import resolves an uploaded file
 * from its stored path and reads every data row of the first sheet into a list. It then passes
 * that list, with the calling user's id, to the service and returns the service's string as the
 * response data. None of these endpoints carries the operation-log annotation.
 */
package com.velvavia.zhxg.controller.manager.recent;

import cn.hutool.core.io.FileUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dto.DynamicEditDto;
import com.velvavia.zhxg.pojos.dto.FileDTO;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.IdPageDTO;
import com.velvavia.zhxg.pojos.vo.ImportDynamicDto;
import com.velvavia.zhxg.service.CoreUserDynamicService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 动态
 */
@RestController
@RequestMapping("/manager/dynamic")
public class ManagerUserDynamicController {

    @Resource
    CoreUserDynamicService coreUserDynamicService;

    /**
     * 获取动态列表
     */
    @GetMapping("/list/by/parent")
    public ApiResp<List<CoreUserDynamic>> dynamicListByParent(IdPageDTO dto){
        Page<CoreUserDynamic> coreUserDynamicPage = coreUserDynamicService.dynamicListByParent(dto);
        return ApiResp.respOK(coreUserDynamicPage.getRecords(),coreUserDynamicPage.getTotal());
    }

    /**
     * 删除动态
     */
    @PostMapping("/del")
    public ApiResp<String> delDynamic(@RequestBody @Valid IdDTO dto){
        coreUserDynamicService.delDynamic(dto);
        return ApiResp.respOK("");
    }
    /**
     * 编辑
     */
    @PostMapping("/edit")
    public ApiResp<String> editDynamic(@Valid @RequestBody DynamicEditDto dto){
        coreUserDynamicService.editDynamic(dto);
        return ApiResp.respOK("");
    }

    /**
     * excel 导入
     */
    @PostMapping("/import")
    public ApiResp<String> importDynamic(@RequestBody @Valid FileDTO dto){
        // The caller's id is read from the token before any file work, which ties the import to
        // whoever sent the request.
        String userId = TsTokenConfig.get().getId();
        FileUploadPath file = FileUploadPath.file(dto.getFile());
        // Fails fast with an ApiException when the stored file no longer exists, before EasyExcel
        // tries to open it.
        if(!FileUtil.exist(file.getAbsolutePath())) throw new ApiException("找不到导入文件");
        List<ImportDynamicDto> dataList = new ArrayList<>();
        // The listener only collects rows. doAfterAllAnalysed stays empty because doRead is
        // synchronous, so the list is complete when it returns. headRowNumber(2) treats the first
        // two rows as headers, so data starts on row three. autoTrim strips surrounding whitespace
        // from cell text.
        EasyExcelFactory.read(file.getAbsolutePath(), ImportDynamicDto.class, new ReadListener<ImportDynamicDto>() {
            @Override
            public void invoke(ImportDynamicDto data, AnalysisContext context) {
                dataList.add(data);
            }
            @Override
            public void doAfterAllAnalysed(AnalysisContext context) {

            }
        }).autoTrim(true).headRowNumber(2).sheet().doRead();
        return ApiResp.respOK(coreUserDynamicService.importDynamic(dataList, userId));
    }
}
