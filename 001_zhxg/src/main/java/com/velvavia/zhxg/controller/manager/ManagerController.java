/*
 * Provides the management endpoints under /manager: paging, deleting and editing years, paged
 * lists of campus, government and student bonus records, and spreadsheet exports. Paged handlers
 * receive a page object from a service and return its records together with the total count.
 * Export handlers get a relative file path from a service and prefix the application's context
 * path, so the client receives a path it can request directly.
 */
package com.velvavia.zhxg.controller.manager;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dao.SgYear;
import com.velvavia.zhxg.pojos.dto.campus.CampusListDTO;
import com.velvavia.zhxg.pojos.dto.government.GovernmentListDTO;
import com.velvavia.zhxg.pojos.dto.student.StudentBonusListDTO;
import com.velvavia.zhxg.pojos.dto.year.YearEditDTO;
import com.velvavia.zhxg.pojos.vo.campus.CampusListVo;
import com.velvavia.zhxg.pojos.vo.government.GovernmentListVo;
import com.velvavia.zhxg.pojos.vo.student.StudentListVo;
import com.velvavia.zhxg.service.SgCampusTenBonusService;
import com.velvavia.zhxg.service.SgGovernmentBonusService;
import com.velvavia.zhxg.service.SgStudentBonusService;
import com.velvavia.zhxg.service.SgUserService;
import com.velvavia.zhxg.service.SgYearService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager")
public class ManagerController {

    @Resource
    SgYearService yearService;
    @Resource
    SgUserService userService;
    @Resource
    SgCampusTenBonusService campusTenBonusService;
    @Resource
    SgGovernmentBonusService governmentBonusService;
    @Resource
    SgStudentBonusService studentBonusService;
    /**
     * Used only to read the context path that is prefixed to export file paths.
     */
    @Resource
    GlobalConfig globalConfig;

    @GetMapping("/year/page")
    public ApiResp<List<SgYear>> yearPage(PageDTO dto) {
        Page<SgYear> page = yearService.yearPage(dto);
        // Returns the current page's records together with the total row count, so the client can
        // render pagination.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/year/del")
    public ApiResp<String> yearDel(@Valid @RequestBody IdDTO dto) {
        // The validated id is passed straight to the service, which carries out the deletion.
        yearService.yearDel(dto.getId());
        return ApiResp.respOK("");
    }

    @PostMapping("/year/edit")
    public ApiResp<String> yearEdit(@Valid @RequestBody YearEditDTO dto) {
        // A single edit endpoint receives the whole validated DTO; the service decides what is
        // stored.
        yearService.yearEdit(dto);
        return ApiResp.respOK("");
    }

    @GetMapping("/campus/list")
    public ApiResp<List<CampusListVo>> campusList(CampusListDTO dto) {
        Page<CampusListVo> page = campusTenBonusService.campusList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/government/list")
    public ApiResp<List<GovernmentListVo>> governmentList(GovernmentListDTO dto) {
        Page<GovernmentListVo> page = governmentBonusService.governmentList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/student/list")
    public ApiResp<List<StudentListVo>> studentList(StudentBonusListDTO dto) {
        Page<StudentListVo> page = studentBonusService.studentList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/export/college/result")
    public ApiResp<String> exportCollegeResult(String yearId) {
        String path = userService.exportCollegeResult(yearId);
        // An empty path raises a validation error with the message "no data, cannot export", so
        // the client gets an error instead of a blank link.
        Validator.validateNotEmpty(path, "暂无数据无法导出");
        // With context path "/app" and path "/f/a.xlsx" the response holds "/app/f/a.xlsx".
        return ApiResp.respOK(StrUtil.isNotEmpty(path) ? globalConfig.getContextPath() + path : null);
    }

    @GetMapping("/export/government")
    public ApiResp<String> exportGovernment(@Valid IdDTO dto) {
        String path = governmentBonusService.exportGovernment(dto.getId());
        // An empty path from the service becomes a null body here instead of an error.
        return ApiResp.respOK(StrUtil.isNotEmpty(path) ? globalConfig.getContextPath() + path : null);
    }

    @GetMapping("/export/student")
    public ApiResp<String> exportStudent(@Valid IdDTO dto) {
        String path = studentBonusService.exportStudent(dto.getId());
        // The student export builds its response the same way, prefixing the context path or
        // returning null.
        return ApiResp.respOK(StrUtil.isNotEmpty(path) ? globalConfig.getContextPath() + path : null);
    }

    @GetMapping("/export/campus")
    public ApiResp<String> exportCampus(@Valid IdDTO dto) {
        String path = campusTenBonusService.exportCampus(dto.getId());
        // The campus export also returns null rather than an error when the service produces no
        // file.
        return ApiResp.respOK(StrUtil.isNotEmpty(path) ? globalConfig.getContextPath() + path : null);
    }
}
