/*
 * Serves the app's dynamic feed: one endpoint returns the full dynamic list from
 * CoreUserDynamicService, the other a page of operations on dynamics from
 * CoreUserDynamicOperationService. Both handlers only delegate and wrap the results.
 */
package com.velvavia.zhxg.controller.app;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dto.dynamic.UserDynamicListDto;
import com.velvavia.zhxg.pojos.vo.app.UserDynamicOperationListVo;
import com.velvavia.zhxg.pojos.vo.manager.core.UserDynamicListVo;
import com.velvavia.zhxg.service.CoreUserDynamicOperationService;
import com.velvavia.zhxg.service.CoreUserDynamicService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/dynamic")
public class AppDynamicController {

    @Autowired
    CoreUserDynamicService coreUserDynamicService;

    @Autowired
    CoreUserDynamicOperationService coreUserDynamicOperationService;

    @GetMapping("/list")
    public ApiResp<List<UserDynamicListVo>> dynamicList() {
        // No parameters and no paging: whatever list the service returns goes out in one response.
        List<UserDynamicListVo> userDynamicListVos = coreUserDynamicService.dynamicList();
        return ApiResp.respOK(userDynamicListVos);
    }


    @GetMapping("/operation/list")
    public ApiResp<List<UserDynamicOperationListVo>> dynamicOperationList(UserDynamicListDto userDynamicOperationListDto) {
        // The DTO carries paging and filter input; unlike dynamicList, the response includes the
        // total of matching operations.
        Page<UserDynamicOperationListVo> userDynamicOperationListVoPage = coreUserDynamicOperationService.dynamicOperationList(userDynamicOperationListDto);
        return ApiResp.respOK(userDynamicOperationListVoPage.getRecords(), userDynamicOperationListVoPage.getTotal());
    }

}
