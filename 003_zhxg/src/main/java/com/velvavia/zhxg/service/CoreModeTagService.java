/*
 * Lists tags page by page and runs one-off backfills of user tags and the ethnic-minority flag.
 * Each tag backfill follows the same loop. It takes user ids from its own mapper query, loads each
 * user, checks for a live tag with that user's number and tag id, and saves a new tag only when
 * none exists. Because of that check, a backfill can be rerun without creating duplicates. The
 * minority backfill loads user info rows, sets the flag in memory, then writes all of them in one
 * batch.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreModeTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTag;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.vo.SyncUserVo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class CoreModeTagService extends ServiceImpl<CoreModeTagMapper, CoreModeTag> {

    @Resource
    @Lazy
    CoreUserService coreUserService;
    @Resource
    @Lazy
    CoreUserTagService coreUserTagService;
    @Resource
    @Lazy
    CoreUserInfoService coreUserInfoService;


    /**
     * Tag标签分页
     *
     * @param dto 传输对象
     * @return 分页数据
     */
    public Page<CoreModeTag> tagPage(PageDTO dto) {
        // 按名称模糊查询
        LambdaQueryWrapper<CoreModeTag> queryWrapper = new TLambdaQueryWrapper<CoreModeTag>().likeColumns(dto, CoreModeTag::getName);
        // 排除已经删除
        queryWrapper.eq(DaoBase::getIsDeleted, 0);
        // 返回数据
        return this.page(dto.pageObj(), queryWrapper);
    }

    /**
     * 首次同步 student_gat 标签
     */
    public void syncOldGatDate() {
        // Each row supplies a userId. Users no longer found by getById are skipped silently.
        List<SyncUserVo> list = baseMapper.syncOldGatDate();
        for (SyncUserVo syncUserVo : list) {

            CoreUser byId = coreUserService.getById(syncUserVo.getUserId());

            if (ObjectUtil.isNotEmpty(byId)) {
                // This existence check is what makes reruns idempotent, because users already
                // tagged student_gat are skipped.
                CoreUserTag gatTag = coreUserTagService.getOne(new LambdaQueryWrapper<CoreUserTag>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreUserTag::getUserNo, byId.getNo())
                        .eq(CoreUserTag::getTagId, "student_gat")
                        .last("limit 1"));

                if (ObjectUtil.isNotEmpty(gatTag)) {
                    continue;
                }
                // Each new tag is saved individually inside the loop, one insert per user.
                CoreUserTag coreUserTag = new CoreUserTag();
                coreUserTag.setTagId("student_gat");
                coreUserTag.setUserNo(byId.getNo());
                coreUserTagService.save(coreUserTag);
            }
        }
    }


    /**
     * 首次同步 student_swyt 标签
     */
    public void syncOldSwytDate() {
        // Same steps as syncOldGatDate, but with this mapper query and the student_swyt tag id.
        List<SyncUserVo> list = baseMapper.syncOldSwytDate();
        for (SyncUserVo syncUserVo : list) {

            CoreUser byId = coreUserService.getById(syncUserVo.getUserId());

            if (ObjectUtil.isNotEmpty(byId)) {
                CoreUserTag gatTag = coreUserTagService.getOne(new LambdaQueryWrapper<CoreUserTag>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreUserTag::getUserNo, byId.getNo())
                        .eq(CoreUserTag::getTagId, "student_swyt")
                        .last("limit 1"));

                if (ObjectUtil.isNotEmpty(gatTag)) {
                    continue;
                }
                CoreUserTag coreUserTag = new CoreUserTag();
                coreUserTag.setTagId("student_swyt");
                coreUserTag.setUserNo(byId.getNo());
                coreUserTagService.save(coreUserTag);
            }
        }
    }

    /**
     * 首次同步 student_jxrys 标签
     */
    public void syncOldJxrysDate() {
        // Same steps as syncOldGatDate, but with this mapper query and the student_jxrys tag id.
        List<SyncUserVo> list = baseMapper.syncOldJxrysDate();
        for (SyncUserVo syncUserVo : list) {

            CoreUser byId = coreUserService.getById(syncUserVo.getUserId());

            if (ObjectUtil.isNotEmpty(byId)) {
                CoreUserTag gatTag = coreUserTagService.getOne(new LambdaQueryWrapper<CoreUserTag>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreUserTag::getUserNo, byId.getNo())
                        .eq(CoreUserTag::getTagId, "student_jxrys")
                        .last("limit 1"));

                if (ObjectUtil.isNotEmpty(gatTag)) {
                    continue;
                }
                CoreUserTag coreUserTag = new CoreUserTag();
                coreUserTag.setTagId("student_jxrys");
                coreUserTag.setUserNo(byId.getNo());
                coreUserTagService.save(coreUserTag);
            }
        }
    }

    /**
     * 首次同步 student_jhs 标签
     */
    public void syncOldJhsDate() {
        // Same steps as syncOldGatDate, but with this mapper query and the student_jhs tag id.
        List<SyncUserVo> list = baseMapper.syncOldJhsDate();
        for (SyncUserVo syncUserVo : list) {

            CoreUser byId = coreUserService.getById(syncUserVo.getUserId());

            if (ObjectUtil.isNotEmpty(byId)) {
                CoreUserTag gatTag = coreUserTagService.getOne(new LambdaQueryWrapper<CoreUserTag>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreUserTag::getUserNo, byId.getNo())
                        .eq(CoreUserTag::getTagId, "student_jhs")
                        .last("limit 1"));

                if (ObjectUtil.isNotEmpty(gatTag)) {
                    continue;
                }
                CoreUserTag coreUserTag = new CoreUserTag();
                coreUserTag.setTagId("student_jhs");
                coreUserTag.setUserNo(byId.getNo());
                coreUserTagService.save(coreUserTag);
            }
        }
    }

    /**
     * 首次同步是否少数民族
     */
    public void syncSsmz() {
        // Only live rows with a non-null nationality are loaded, so rows without one keep their
        // current flag.
        List<CoreUserInfo> list = coreUserInfoService
                .list(new LambdaQueryWrapper<CoreUserInfo>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .isNotNull(CoreUserInfo::getNationality));
        for (CoreUserInfo x : list) {
            // The flag defaults to "是" and becomes "否" only for the exact string "汉族". An empty or
            // differently written nationality therefore counts as a minority.
            x.setIsSsmz("是");
            if (StrUtil.equals(x.getNationality(), "汉族")) {
                x.setIsSsmz("否");
            }
        }
        // All modified rows are written back in one batch update by id.
        coreUserInfoService.updateBatchById(list);
    }
}
