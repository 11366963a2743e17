/*
 * Admin endpoints for users: a paged search, the logged-in user's own record, and creating or
 * editing a user's name, phone and number, all through UserService on CoreUser rows, reading only
 * rows with is_deleted = 0.
 */
package com.velvavia.zhxg.wenjuan.controller.manager;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.wenjuan.pojo.dao.CoreUser;
import com.velvavia.zhxg.wenjuan.pojo.dto.AdminUpdateDTO;
import com.velvavia.zhxg.wenjuan.service.UserService;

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
public class UserController {
    @Resource
    UserService userService;

    /**
     * Lists non-deleted users newest first; the dto adds its search condition on the no and name
     * columns before the page query fills objectPage.
     */
    @GetMapping("/page")
    public ApiResp<List<CoreUser>> page(@Valid PageDTO dto) {
        Page<CoreUser> objectPage = dto.pageObj();
        QueryWrapper<CoreUser> wrapper = new QueryWrapper<>();
        wrapper.eq("is_deleted", 0);
        wrapper.orderByDesc("create_time");
        dto.likeColumns(wrapper, new String[]{"no", "name"});
        this.userService.page(objectPage, wrapper);
        return ApiResp.respOK(objectPage.getRecords(), objectPage.getTotal());
    }
    /**
     * Loads the user named by the token's id among non-deleted rows. limit 1 keeps getOne to at
     * most one row, and a missing or deleted account fails with code 119, which asks the user to
     * log in again.
     */
    @GetMapping("/cus")
    public ApiResp<CoreUser> cus(TokenBean tokenBean) {
        QueryWrapper<CoreUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("is_deleted", 0);
        queryWrapper.eq("id", tokenBean.getId());
        queryWrapper.last("limit 1");
        CoreUser one = this.userService.getOne(queryWrapper);
        if (one == null) throw new ApiException(119, "当前账号已被删除，请重新登录。");
        return ApiResp.respOK(one);
    }

    /**
     * With an id, edits that existing user and fails if it is not found; without one, it builds a
     * new user whose source is manager. Only name, phone and number sent as non-empty strings
     * overwrite stored values, so blank fields leave them unchanged, and saveOrUpdate then inserts
     * or updates by id.
     */
    @PostMapping("/update/cus")
    @OperationLog(title = "登录用户管理", subject = "编辑用户登录信息")
    public ApiResp<String> updateCus(@Valid @RequestBody AdminUpdateDTO dto) {
        CoreUser byId = null;
        if (CharSequenceUtil.isNotEmpty(dto.getId())) {
            byId = this.userService.getById(dto.getId());
            if (byId == null) {
                throw new ApiException("用户不存在修改失败！");
            }
        } else {
            byId = new CoreUser();
            byId.setSource("manager");
        }
        if (ObjectUtil.isEmpty(byId)) throw new ApiException("找不到用户");
        if (CharSequenceUtil.isNotEmpty(dto.getName()))
            byId.setName(dto.getName());
        if (CharSequenceUtil.isNotEmpty(dto.getPhone()))
            byId.setPhone(dto.getPhone());
        if (CharSequenceUtil.isNotEmpty(dto.getNo()))
            byId.setNo(dto.getNo());
        this.userService.saveOrUpdate(byId);
        return ApiResp.respOK("");
    }
}
