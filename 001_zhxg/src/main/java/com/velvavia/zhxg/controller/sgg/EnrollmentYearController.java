/*
 * Manages enrollment year records under /year: paging and editing are delegated to the service,
 * detail and delete use the generic getById and removeById, and a token-free select endpoint
 * returns every non-deleted year ordered by its sort value as id-and-year pairs for dropdowns.
 */
package com.velvavia.zhxg.controller.sgg;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dto.year.EnrollmentYearEditDTO;
import com.velvavia.zhxg.pojos.vo.YearSelectVo;
import com.velvavia.zhxg.service.SggEnrollmentYearService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/year")
public class EnrollmentYearController {

    @Resource
    SggEnrollmentYearService enrollmentYearService;

    /**
     * 列表
     * @param dto
     * @return
     */
    @GetMapping("/list")
    public ApiResp<List<SggEnrollmentYear>> enrollmentYearList(PageDTO dto){
        // Only the generic paging parameters are taken, so no filtering is applied here; records
        // and total are returned together.
        Page<SggEnrollmentYear> page = enrollmentYearService.enrollmentYearPage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 编辑
     * @param dto
     * @return
     */
    @PostMapping("/edit")
    public ApiResp<String> enrollmentYearEdit(@Valid @RequestBody EnrollmentYearEditDTO dto){
        enrollmentYearService.enrollmentYearEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 详情
     * @param dto
     * @return
     */
    @GetMapping("/detail")
    public ApiResp<SggEnrollmentYear> enrollmentYearInfo(@Valid IdDTO dto){
        // getById returns null when no row matches, and that null is sent as the response data.
        SggEnrollmentYear enrollmentYear = enrollmentYearService.getById(dto.getId());
        return ApiResp.respOK(enrollmentYear);
    }

    /**
     * 删除
     * @param dto
     * @return
     */
    @PostMapping("/del")
    public ApiResp<String> enrollmentYearDel(@Valid @RequestBody IdDTO dto){
        // Takes a single id in the JSON body, unlike list-based deletes elsewhere.
        enrollmentYearService.removeById(dto.getId());
        return ApiResp.respOK("");
    }

    /**
     * 下拉框
     * @return
     */
    @GetMapping("/select")
    @TokenIgnore
    public ApiResp<List<YearSelectVo>> enrollmentYearSelect(){
        // Only rows with isDeleted 0 are listed, in ascending sort order so the dropdown follows
        // the configured sort.
        LambdaQueryWrapper<SggEnrollmentYear> wrapper = new LambdaQueryWrapper<SggEnrollmentYear>()
                .eq(DaoBase::getIsDeleted, 0)
                .orderByAsc(SggEnrollmentYear::getSort);
        List<SggEnrollmentYear> list = enrollmentYearService.list(wrapper);
        // Each entity is reduced to its id and year before returning, so other columns stay out of
        // the unauthenticated response.
        return ApiResp.respOK(list.stream().map(item -> new YearSelectVo(item.getId(), item.getYear())).collect(Collectors.toList()));
    }
}
