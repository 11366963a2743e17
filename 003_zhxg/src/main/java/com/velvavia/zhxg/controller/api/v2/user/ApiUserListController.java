/*
 * Answers user queries: a single user's base or full record by id or number, a page of users,
 * user-job links, students and the whole user table. Lookups of one user check their input here
 * and leave the work to CoreUserService. Paged endpoints return records with a total, except
 * userPage, which returns only what the service gives back.
 */
package com.velvavia.zhxg.controller.api.v2.user;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dto.api.ApiFullUserDTO;
import com.velvavia.zhxg.pojos.dto.api.ApiUserMangerDTO;
import com.velvavia.zhxg.pojos.dto.api.ApiUserPageDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserListDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.UserListVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiUserFullVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiUserManageVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiUserVo;
import com.velvavia.zhxg.service.CoreUserService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v2")
public class ApiUserListController {
    @Resource
    CoreUserService coreUserService;

    @GetMapping("/user/base")
    @TokenIgnore
    public ApiResp<ApiUserVo> userBaseList(ApiFullUserDTO userDTO) {
        // StrUtil.isEmpty treats null and "" alike, so id="" with no number missing is rejected,
        // while id="" with no="A1" passes.
        if (StrUtil.isEmpty(userDTO.getId()) && StrUtil.isEmpty(userDTO.getNo())) {
            throw new ApiException("工号和用户id必须输入一个");
        }
        // Both values are passed on; which one wins when both are given is decided inside
        // userBaseList.
        ApiUserVo apiUserVo = coreUserService.userBaseList(userDTO.getId(), userDTO.getNo());
        return ApiResp.respOK(apiUserVo);
    }

    @GetMapping("/user/full")
    @TokenIgnore
    public ApiResp<ApiUserFullVo> userFullList(ApiFullUserDTO apiFullUserDTO) {
        if (StrUtil.isEmpty(apiFullUserDTO.getId()) && StrUtil.isEmpty(apiFullUserDTO.getNo())) {
            throw new ApiException("工号和用户id必须输入一个");
        }
        // The whole DTO goes to the service, not just id and number as in userBaseList.
        ApiUserFullVo apiUserFullVo = coreUserService.apiUserFullList(apiFullUserDTO);
        return ApiResp.respOK(apiUserFullVo);
    }

    @GetMapping("/user/page")
    @TokenIgnore
    public ApiResp<List<ApiUserVo>> userPage(ApiUserPageDTO apiUserPageDTO) {
        // Paging happens inside the service; only the result is wrapped, with no separate total
        // argument.
        return ApiResp.respOK(coreUserService.userPage(apiUserPageDTO));
    }

    @GetMapping("/user/manage")
    @TokenIgnore
    public ApiResp<List<ApiUserManageVo>> userManger(ApiUserMangerDTO mangerDTO) {
        // Raw column strings carry the cul and cu prefixes, so they only resolve if the mapper's
        // SQL defines those aliases; both tables must have is_deleted = 0.
        QueryWrapper<ApiUserManageVo> csultName = new TQueryWrapper<ApiUserManageVo>()
                .eqNotEmpty("cul.job_id", mangerDTO.getJobId())
                .eqNotEmpty("cul.user_id", mangerDTO.getUserId())
                .eq("cul.is_deleted", 0)
                .eq("cu.is_deleted",0);
        // Here the DTO adds its like conditions to the wrapper on name, sex and number, the
        // reverse of the wrapper.likeColumns(dto, ...) calls elsewhere.
        mangerDTO.likeColumns(csultName, "cu.name", "cu.sex", "cu.no");
        // A custom mapper query takes the page object and the wrapper, so its SQL, not a generated
        // one, decides the joined columns.
        Page<ApiUserManageVo> apiUserManagePage = coreUserService.getBaseMapper().apiUserManger(mangerDTO.pageObj(), csultName);
        return ApiResp.respOK(apiUserManagePage.getRecords(), apiUserManagePage.getTotal());
    }


    @GetMapping("/student")
    @TokenIgnore
    public ApiResp<List<UserListVo>> userList(UserListDTO dto) {
        // Filtering and paging for students are left to the service.
        Page<UserListVo> userList = coreUserService.student(dto);
        return ApiResp.respOK(userList.getRecords(), userList.getTotal());
    }

    @GetMapping("/all")
    @TokenIgnore
    public ApiResp<List<CoreUser>> userAll(PageDTO pageDTO) {
        // The whole user table gets a like match on name and number and a check that is_deleted is
        // 0.
        LambdaQueryWrapper<CoreUser> likeColumns = new TLambdaQueryWrapper<CoreUser>()
                .likeColumns(pageDTO, CoreUser::getName, CoreUser::getNo)
                .eq(CoreUser::getIsDeleted, 0);
        Page<CoreUser> userList = coreUserService.page(pageDTO.pageObj(), likeColumns);
        return ApiResp.respOK(userList.getRecords(), userList.getTotal());
    }
}
