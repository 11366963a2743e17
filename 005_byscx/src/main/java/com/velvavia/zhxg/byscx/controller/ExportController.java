/*
 * Exposes one POST endpoint, /export/export/excel, that passes the JSON ExportDTO to
 * ExportService.export and returns the resulting string inside an OK ApiResp.
 */
package com.velvavia.zhxg.byscx.controller;

import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.byscx.pojos.dto.ExportDTO;
import com.velvavia.zhxg.byscx.services.ExportService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/export")
public class ExportController {

    @Resource
    ExportService exportService;

    @PostMapping(value = "/export/excel")
    public ApiResp<String> enumFilter(@RequestBody ExportDTO json) {
        // No validation annotation is on the body here, so the DTO reaches the service exactly as
        // Spring bound it.
        String export = exportService.export(json);
        return ApiResp.respOK(export);
    }
}
