/*
 * Serves an unauthenticated GET endpoint that lists grades one page at a time, passing the
 * request's query parameters to the grade service and returning that page's records with the
 * overall total.
 */
package com.velvavia.zhxg.controller.invalid;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;
import com.velvavia.zhxg.pojos.dto.manager.grade.GradeListDTO;
import com.velvavia.zhxg.service.ScGradeService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/invalid/grade")
public class InvalidGradeController {

    @Resource
    ScGradeService scGradeService;

    /**
     * 查询年级
     *
     * @return 查询结果
     */
    @GetMapping("/list")
    @TokenIgnore
    public ApiResp<List<CoreModeGrade>> list(GradeListDTO dto) {
        // Filtering and paging are decided entirely inside the service from the bound DTO fields.
        Page<CoreModeGrade> page = scGradeService.gradeList(dto);
        // Only the current page's records are sent, paired with the total match count so clients
        // can work out how many pages exist.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }
}
