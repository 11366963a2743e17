/*
 * Builds a paged list of users with their tags. One grouped join query selects the page of users,
 * then each user's live tag rows are loaded by user number. Each tag id is resolved to a name
 * through the mode-tag service. A page therefore costs one page query, one query per user and one
 * lookup per tag.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.zhxg.mapper.CoreUserTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTag;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.vo.manager.tag.UserTagListVo;
import com.velvavia.zhxg.pojos.vo.manager.tag.UserTagVo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class CoreUserTagService extends ServiceImpl<CoreUserTagMapper, CoreUserTag> {
    /**
     * Injected lazily, so Spring binds a proxy here and resolves the real bean on first use.
     */
    @Resource
    @Lazy
    CoreModeTagService coreModeTagService;

    public Page<UserTagVo> tagUserPage(PageDTO dto) {
        QueryWrapper<CoreUserTag> wrapper = new QueryWrapper<>();
        wrapper.eq("cut.is_deleted",0);
        wrapper.eq("cu.is_deleted",0);
        // Grouping by cu.no gives one row per user even when the user holds several tags; rows are
        // ordered by tag creation time.
        wrapper.orderByDesc("cut.create_time")
                .groupBy("cu.no");
        dto.likeColumns(wrapper, "cu.name");

        Page<UserTagVo> userTagVoPage = this.getBaseMapper().tagUser(dto.pageObj(), wrapper);

        for (UserTagVo record : userTagVoPage.getRecords()) {
            LambdaQueryWrapper<CoreUserTag> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreUserTag::getUserNo, record.getUserNo());

            // The tags are fetched by user number, the same key used for grouping, and
            // soft-deleted tag rows are left out.
            List<CoreUserTag> list = this.list(queryWrapper);

            List<UserTagListVo> userTagListVos = new ArrayList<>();
            for (CoreUserTag coreUserTag : list) {
                UserTagListVo userTagVo = new UserTagListVo();
                userTagVo.setTagId(coreUserTag.getTagId());
                // Issues one lookup for each tag, so repeated tag ids across users are fetched
                // again each time.
                CoreModeTag byId = coreModeTagService.getById(coreUserTag.getTagId());
                // When the tag definition is not found, the entry keeps its tag id with no name
                // instead of being dropped.
                if (ObjectUtil.isNotEmpty(byId)) {
                    userTagVo.setTagName(byId.getName());
                }

                userTagListVos.add(userTagVo);
            }

            record.setTags(userTagListVos);
        }
        return userTagVoPage;
    }
}
