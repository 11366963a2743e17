/*
 * Pages through tag rows whose deleted flag is 0, with the DTO's search text matched against the
 * tag name.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.zhxg.byscx.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.byscx.mapper.CoreModeTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTag;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 人才标签 服务类
 * </p>
 *
 */
@Service
public class CoreModeTagService extends ServiceImpl<CoreModeTagMapper, CoreModeTag> {

    public Page<CoreModeTag> tagPage(PageDTO dto) {
        // No ordering is added, so the order of rows in a page is left to the database.
        LambdaQueryWrapper<CoreModeTag> queryWrapper = new TLambdaQueryWrapper<CoreModeTag>().
                likeColumns(dto, CoreModeTag::getName);
        queryWrapper.eq(CoreModeTag::getIsDeleted, 0);
        // The DTO's pageObj gives the page request; the result holds that page's matching records.
        return page(dto.pageObj(), queryWrapper);
    }
}
