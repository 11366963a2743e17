/*
 * Lets managers create or edit feedback users, delete them, and page through them. Edit and delete
 * are delegated to FeedbackUserService. Paging builds a query wrapper here and returns the page
 * rows with the total count.
 */
package com.velvavia.zhxg.feedback.controller.manager;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackUser;
import com.velvavia.zhxg.feedback.pojos.dto.user.EditUserDto;
import com.velvavia.zhxg.feedback.service.FeedbackUserService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/user")
public class ManagerUserController {

    @Resource
    FeedbackUserService feedbackUserService;

    /**
     * 编辑用户
     *
     * @param dto dto
     */
    @PostMapping("/edit")
    public ApiResp<String> editUser(@RequestBody @Valid EditUserDto dto) {
        // One endpoint serves both creating and editing; the service decides which from the DTO.
        feedbackUserService.editUser(dto);
        return ApiResp.respOK("");
    }

    /**
     * 删除用户
     *
     * @param dto dto
     */
    @PostMapping("/del")
    public ApiResp<String> delUser(@RequestBody @Valid IdDTO dto) {
        // Deletion is left to the service, which may mark or remove rows.
        feedbackUserService.delUser(dto);
        return ApiResp.respOK("");
    }

    /**
     * 用户分页
     *
     * @param dto dto
     */
    @GetMapping("/page")
    public ApiResp<List<FeedbackUser>> userPage(PageDTO dto) {
        // Unlike the label page, no is_deleted condition is added, so the only filters are those
        // likeColumns adds.
        QueryWrapper<FeedbackUser> wrapper = new QueryWrapper<>();
        // Both the no and name columns are handed to the DTO to build its search conditions on the
        // wrapper.
        dto.likeColumns(wrapper, new String[]{"no", "name"});
        // The page object from the DTO sets page number and size, and MyBatis-Plus fills in the
        // total used in the response.
        Page<FeedbackUser> page = feedbackUserService.page(dto.pageObj(), wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }
}
