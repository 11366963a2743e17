/*
 * Serves a GET list of organs marked with @TokenIgnore: the validated query DTO is handed to the
 * organ service obtained from the leader service, which builds and returns a page object.
 */
package com.velvavia.zhxg.controller.invalid;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDTO;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;
import com.velvavia.zhxg.service.CoreOrganLeaderService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/invalid/organ")
@RestController
public class InvalidOrganController {
    @Resource
    CoreOrganLeaderService coreOrganLeaderService;

    @GetMapping("/list")
    @TokenIgnore
    public ApiResp<List<OrganPageVo>> listOrgan(@Valid OrganDTO dto){
        Page<OrganPageVo> page= coreOrganLeaderService
                .getCoreModeOrganService()
                .organPage(dto);
        // Only the rows of the requested page are sent, together with the total match count so the
        // client can page through the results.
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }
}
