/*
 * REST endpoints under /zuul/pc/index for the PC home page: the menu list for the logged-in user,
 * the notice list, marking a notice read, and the class or teacher links of the current user. Each
 * handler reads the caller from the token holder or the request, delegates the lookup to a service
 * and wraps the result in ApiResp.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.http.useragent.UserAgentParser;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.ServletKit;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.IdDTO;
import com.velvavia.zhxg.pojos.dao.CoreNotice;
import com.velvavia.zhxg.pojos.dto.NoticeListDTO;
import com.velvavia.zhxg.pojos.vo.app.ResponsibleCassVo;
import com.velvavia.zhxg.pojos.vo.app.StudentLeaderVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupListVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupMenuVo;
import com.velvavia.zhxg.service.CoreNoticeService;
import com.velvavia.zhxg.service.CoreUserLeaderService;
import com.velvavia.zhxg.service.CoreUserService;

import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/zuul/pc/index")
public class PcIndexController {

    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreNoticeService coreNoticeService;
    @Resource
    CoreUserLeaderService coreUserLeaderService;


    /**
     * pc首页菜单
     *
     */
    @GetMapping(value = "/menu/list")
    public ApiResp<List<GroupListVo>> menuList(String name, HttpServletRequest request) {
        // The raw User-Agent header is parsed and passed on, so the service receives the client
        // details along with the token user and the optional name filter.
        String userAgent = ServletKit.getHeader(request,"User-Agent", Charset.defaultCharset());
        TokenBean bean = TsTokenConfig.get();
        List<GroupListVo> voList = coreUserService.groupListVos(bean,name, UserAgentParser.parse(userAgent));
        // Each group's menus are sorted in place by their sort value, ascending; groups with no
        // menus are skipped.
        voList.forEach((e ->{
            if(CollUtil.isNotEmpty(e.getGroupMenuVos())){
                CollUtil.sort(e.getGroupMenuVos(),Comparator.comparing(GroupMenuVo::getSort));
            }
        }));
        return ApiResp.respOK(voList);
    }

    /**
     * 公告列表
     */
    @GetMapping(value = "/notice/list")
    public ApiResp<List<CoreNotice>> noticeList(NoticeListDTO dto) {
        Page<CoreNotice> page = coreNoticeService.noticeList(dto);
        // Only the current page's records are returned, with the overall total passed alongside
        // for paging.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }
    /**
     * 已读
     */
    @PostMapping(value = "/notice/read")
    @OperationLog(title="公告管理",subject="读取公告")
    public ApiResp<String> noticeRead(@Valid@RequestBody IdDTO dto) {
        // An unknown id fails with an ApiException instead of doing nothing.
        CoreNotice byId = coreNoticeService.getById(dto.getId());
        if(byId == null){
            throw new ApiException("编号不正确");
        }
        // The read flag is set on the loaded notice row, and the whole entity is written back by
        // id.
        byId.setIsRead(1);
        coreNoticeService.updateById(byId);
        return ApiResp.respOK("");
    }

    /**
     * 学生查看当前的班主任
     */
    @GetMapping(value = "/student/leader")
    public ApiResp<StudentLeaderVo> studentLeader() {
        // The student is the user id taken from the current token; no id is accepted from the
        // request.
        return  ApiResp.respOK(coreUserLeaderService.studentLeader(TsTokenConfig.get().getId()));
    }

    /**
     * 老师获取登录用户负责的班级
     */
    @GetMapping(value = "/responsible/class")
    public ApiResp<ResponsibleCassVo> responsibleClass() {
        return  ApiResp.respOK(coreUserService.managerClass());
    }
}
