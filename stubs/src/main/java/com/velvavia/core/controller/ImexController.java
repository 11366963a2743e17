/*
 * Stand-in for the velvavia framework (no registry serves it): uploads (through the configurer's
 * uploadFileCheck and uploadFileDeal), and the imports and exports of the service's
 * TsImportHandler / TsExportHandler beans, run as processes of CoreLogService.
 */
package com.velvavia.core.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.velvavia.core.config.WebHooks;
import com.velvavia.core.pojos.vo.ProcessDetailVo;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsExportHandler;
import com.velvavia.web.service.imex.TsImexBase;
import com.velvavia.web.service.imex.TsImportHandler;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Import: the handler's ready reads the uploaded file (the part "upload", or the address "file" of
 * an earlier upload); export: ready selects the rows by the filters "params". Both answer the id of
 * the process, whose detail carries the handler's result file (failFile) once done.
 */
@RestController
@RequestMapping("/velvavia")
public class ImexController {

    @Resource
    ApplicationContext context;
    @Resource
    CoreLogService coreLogService;
    @Resource
    WebHooks webHooks;

    @PostMapping("/file/upload")
    public ApiResp<String> upload(@RequestParam("file") MultipartFile file) throws IOException {
        webHooks.uploadFileCheck(FileUtil.extName(file.getOriginalFilename()));
        return ApiResp.respOK(webHooks.uploadFileDeal(save(file)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @PostMapping("/imex/import")
    public ApiResp<String> importData(@Valid ImportDealDTO dto, @RequestParam(required = false) MultipartFile upload) throws IOException {
        if (upload != null && !upload.isEmpty()) {
            dto.setFile(save(upload));
        }
        if (StrUtil.isBlank(dto.getFile())) {
            throw new ApiException(400, "文件路径必填");
        }
        TsImportHandler handler = handler(TsImportHandler.class, dto.getAction());
        List<?> list = handler.ready(dto, TsTokenConfig.get());
        if (CollUtil.isEmpty(list)) {
            throw new ApiException(400, "没有数据可以导入");
        }
        return ApiResp.respOK(coreLogService.addProcess(handler.getAction(), (List) list, handler).getId());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @PostMapping("/imex/export")
    public ApiResp<String> exportData(@Valid @RequestBody ExportDealDTO dto) {
        TsExportHandler handler = handler(TsExportHandler.class, dto.getAction());
        List<?> list = handler.ready(dto, TsTokenConfig.get());
        if (CollUtil.isEmpty(list)) {
            throw new ApiException(400, "没有数据可以导出");
        }
        return ApiResp.respOK(coreLogService.addProcess(handler.getAction(), (List) list, handler).getId());
    }

    @GetMapping("/imex/process")
    public ApiResp<ProcessDetailVo> process(@RequestParam String id) {
        return ApiResp.respOK(coreLogService.getProcessDetail(id));
    }

    @GetMapping("/imex/template")
    public ApiResp<String> template(@RequestParam String action) {
        return ApiResp.respOK(handler(TsImportHandler.class, action).getTemplateUrl());
    }

    private <H extends TsImexBase<?>> H handler(Class<H> type, String action) {
        return context.getBeansOfType(type).values().stream()
                .filter(h -> StrUtil.equals(action, h.getAction()))
                .min(Comparator.comparingInt(TsImexBase::getSort))
                .orElseThrow(() -> new ApiException(400, "不支持的action: " + action));
    }

    private static String save(MultipartFile file) throws IOException {
        FileUploadPath path = FileUploadPath.random(StrUtil.blankToDefault(FileUtil.extName(file.getOriginalFilename()), "dat"));
        file.transferTo(FileUtil.file(path.getAbsolutePath()));
        return path.getHttpPath();
    }
}
