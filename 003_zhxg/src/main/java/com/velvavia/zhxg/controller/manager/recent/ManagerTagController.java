/*
 * Exposes admin endpoints for three kinds of tag record: the tag definitions, links from a user
 * number to a tag id, and links from a job id to a tag id. Every delete here is soft: it sets
 * isDeleted to 1 on rows still at 0. Both link edit endpoints replace the whole set. They first
 * soft-delete every active link of the user or job, then write one row per comma-separated tag id.
 * The two sync endpoints only trigger service routines and return an empty success.
 */
package com.velvavia.zhxg.controller.manager.recent;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dao.CoreJobTag;
import com.velvavia.zhxg.pojos.dao.CoreModeTag;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.IdPageDTO;
import com.velvavia.zhxg.pojos.dto.manager.tag.JobTagDTO;
import com.velvavia.zhxg.pojos.dto.manager.tag.TagEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.tag.UserTagDTO;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobTagVo;
import com.velvavia.zhxg.pojos.vo.manager.tag.UserTagVo;
import com.velvavia.zhxg.service.CoreJobTagService;
import com.velvavia.zhxg.service.CoreModeTagService;
import com.velvavia.zhxg.service.CoreUserTagService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 管理员标签控制器
 */

@RestController
@RequestMapping("/manager/tag")
public class ManagerTagController {
    @Resource
    CoreModeTagService coreModeTagService;

    @Resource
    CoreUserTagService coreUserTagService;

    @Resource
    CoreJobTagService coreJobTagService;

    /**
     * @return 模块标签列表
     */
    @GetMapping("/list")
    public ApiResp<List<CoreModeTag>> list(PageDTO dto){
        // Paging and filtering are left to the service's tagPage; the controller only unpacks the
        // records and the total.
        Page<CoreModeTag> page = coreModeTagService.tagPage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 删除标签
     */
    @PostMapping("/del")
    @OperationLog(title = "标签管理", subject = "删除标签")
    public ApiResp<String> del(@Valid @RequestBody IdDTO dto){
        // Retires the tag row first and then every still-active user link that points at it, so
        // users stop showing a removed tag.
        coreModeTagService.update(new LambdaUpdateWrapper<CoreModeTag>()
                .eq(CoreModeTag::getIsDeleted,0)
                .eq(CoreModeTag::getId,dto.getId())
                .set(CoreModeTag::getIsDeleted,1));
        // This matches on tagId rather than id, so one tag id can retire many user link rows at
        // once.
        coreUserTagService.update(new LambdaUpdateWrapper<CoreUserTag>()
                .eq(CoreUserTag::getIsDeleted,0)
                .eq(CoreUserTag::getTagId,dto.getId())
                .set(CoreUserTag::getIsDeleted,1));
        return ApiResp.respOK("");
    }

    /**
     * 编辑标签
     */
    @PostMapping("/edit")
    @OperationLog(title = "标签管理", subject = "编辑标签")
    public ApiResp<String> edit(@Valid @RequestBody TagEditDTO dto){
        CoreModeTag coreModeTag = BeanUtil.copyProperties(dto, CoreModeTag.class);
        coreModeTagService.saveOrUpdate(coreModeTag);
        return ApiResp.respOK("");
    }

    /**
     * @return 用户标签列表
     */
    @GetMapping("/user/list")
    public ApiResp<List<UserTagVo>> userList(PageDTO dto){
        Page<UserTagVo> page = coreUserTagService.tagUserPage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 删除用户标签
     */
    @PostMapping("/user/del")
    @OperationLog(title = "用户标签管理", subject = "删除用户标签")
    public ApiResp<String> userDel(@Valid @RequestBody IdDTO dto){
        coreUserTagService.update(new LambdaUpdateWrapper<CoreUserTag>()
                .eq(CoreUserTag::getIsDeleted,0)
                .eq(CoreUserTag::getId,dto.getId())
                .set(CoreUserTag::getIsDeleted,1));
        return ApiResp.respOK("");
    }
    /**
     * 编辑用户标签
     */
    @PostMapping("/user/edit")
    @OperationLog(title = "用户标签管理", subject = "编辑用户标签")
    public ApiResp<String> userEdit(@Valid @RequestBody UserTagDTO dto){
        // Clears every active link for this user number before adding the new ones, so tags
        // missing from the new list end up deleted rather than kept.
        coreUserTagService.update(new LambdaUpdateWrapper<CoreUserTag>()
                .eq(CoreUserTag::getIsDeleted,0)
                .eq(CoreUserTag::getUserNo,dto.getUserNo())
                .set(CoreUserTag::getIsDeleted,1));
        // For example, tagId "3,5" splits into ["3","5"], and the loop then writes two link rows
        // for this user, one per tag.
        List<String> split = StrUtil.split(dto.getTagId(), ",");
        for (String tag : split) {
            // The new entity gets only tagId and userNo and no id, so saveOrUpdate inserts a fresh
            // row instead of reviving the soft-deleted one.
            CoreUserTag userTag = new CoreUserTag();
            userTag.setTagId(tag);
            userTag.setUserNo(dto.getUserNo());
            CoreUserTag coreUserTag = BeanUtil.copyProperties(userTag, CoreUserTag.class);
            coreUserTagService.saveOrUpdate(coreUserTag);
        }

        return ApiResp.respOK("");
    }

    /**
     * @return 职位标签ID列表
     */
    @GetMapping("/job/list")
    public ApiResp<List<String>> jobList(IdPageDTO dto){
        List<JobTagVo> jobTagVos = coreJobTagService.tagJobTag(dto);
        // This method reference only compiles because JobTagVo is a subtype of CoreJobTag.
        // CollUtil.map with ignoreNull true drops null tag ids, so the response is a plain list of
        // tag ids.
        return ApiResp.respOK(CollUtil.map(jobTagVos, CoreJobTag::getTagId,true));
    }

    /**
     * 删除职位标签
     */
    @PostMapping("/job/del")
    @OperationLog(title = "职位标签管理", subject = "删除职位标签")
    public ApiResp<String> jobDel(@Valid @RequestBody IdDTO dto){
        // Deletes a single job link by its own row id, unlike jobEdit, which clears links by
        // jobId.
        coreJobTagService.update(new LambdaUpdateWrapper<CoreJobTag>()
                .eq(CoreJobTag::getIsDeleted,0)
                .eq(CoreJobTag::getId,dto.getId())
                .set(CoreJobTag::getIsDeleted,1));
        return ApiResp.respOK("");
    }
    /**
     * 编辑职位标签
     */
    @PostMapping("/job/edit")
    @OperationLog(title = "职位标签管理", subject = "编辑职位标签")
    public ApiResp<String> jobEdit(@Valid @RequestBody JobTagDTO dto){
        coreJobTagService.update(new LambdaUpdateWrapper<CoreJobTag>()
                .eq(CoreJobTag::getIsDeleted,0)
                .eq(CoreJobTag::getJobId,dto.getJobId())
                .set(CoreJobTag::getIsDeleted,1));
        // Each pass overwrites the request DTO's tagId and then copies the DTO, so every
        // CoreJobTag carries the DTO's other fields with a single tag id. After the loop, the DTO
        // holds the last tag id.
        List<String> split = StrUtil.split(dto.getTagId(), ",");
        for (String s : split) {
            dto.setTagId(s);
            CoreJobTag coreJobTag = BeanUtil.copyProperties(dto, CoreJobTag.class);
            coreJobTagService.saveOrUpdate(coreJobTag);
        }
        return ApiResp.respOK("");
    }
    @GetMapping("/sync")
    public ApiResp<String> sync(){
        // Runs the four service sync routines one after another in this fixed order; if one
        // throws, the later ones are not reached.
        coreModeTagService.syncOldSwytDate();
        coreModeTagService.syncOldGatDate();
        coreModeTagService.syncOldJxrysDate();
        coreModeTagService.syncOldJhsDate();
        return ApiResp.respOK("");
    }
    @GetMapping("/sync/info")
    public ApiResp<String> syncInfo(){
        // Triggers only syncSsmz; like sync, it has no operation-log annotation and returns an
        // empty success.
        coreModeTagService.syncSsmz();
        return ApiResp.respOK("");
    }
}
