/*
 * Lets managers create or edit labels, delete them, and page through them. Edit and delete go
 * straight to FeedbackLabelService. Paging builds its query here, filtering to rows whose
 * is_deleted column is 0, and returns the page rows with a total count.
 */
package com.velvavia.zhxg.feedback.controller.manager;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackLabel;
import com.velvavia.zhxg.feedback.pojos.dto.label.EditLabelDto;
import com.velvavia.zhxg.feedback.service.FeedbackLabelService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/label")
public class ManagerLabelController {

    @Resource
    FeedbackLabelService feedbackLabelService;

    /**
     * 编辑标签
     *
     * @param dto dto
     */
    @PostMapping("/edit")
    public ApiResp<String> editLabel(@RequestBody @Valid EditLabelDto dto) {
        // One endpoint handles both edit and create, with no separate create route; the service
        // decides which from the DTO.
        feedbackLabelService.editLabel(dto);
        return ApiResp.respOK("");
    }

    /**
     * 删除标签
     *
     * @param dto dto
     */
    @PostMapping("/del")
    public ApiResp<String> delLabel(@RequestBody @Valid IdDTO dto) {
        feedbackLabelService.delLabel(dto);
        return ApiResp.respOK("");
    }

    /**
     * 标签分页
     *
     * @param dto dto
     */
    @GetMapping("/page")
    public ApiResp<List<FeedbackLabel>> labelPage(PageDTO dto) {
        // Only rows with is_deleted equal to 0 are listed, so labels flagged deleted drop out of
        // the page.
        QueryWrapper<FeedbackLabel> wrapper = new QueryWrapper<FeedbackLabel>().eq("is_deleted", 0);
        // The request DTO receives the wrapper and the name column, and adds its own conditions
        // before paging.
        dto.likeColumns(wrapper, new String[]{"name"});
        // dto.pageObj() supplies the page number and size; MyBatis-Plus runs the wrapper query for
        // that page and fills in the total.
        Page<FeedbackLabel> page = feedbackLabelService.page(dto.pageObj(), wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

}
