/*
 * Returns one page of notices addressed to the user in the current token, with an optional
 * read-state filter, ordered by descending id.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreNoticeMapper;
import com.velvavia.zhxg.pojos.dao.CoreNotice;
import com.velvavia.zhxg.pojos.dto.NoticeListDTO;

import org.springframework.stereotype.Service;

@Service
public class CoreNoticeService extends ServiceImpl<CoreNoticeMapper, CoreNotice> {
    /**
     * 我的消息列表
     */
    public Page<CoreNotice> noticeList(NoticeListDTO dto){
        // The user number comes from the token's extra field and not from the DTO, so the list
        // stays limited to that number whatever the DTO holds.
        String no = TsTokenConfig.get().getExtra();
        LambdaQueryWrapper<CoreNotice> wrapper = new TLambdaQueryWrapper<CoreNotice>()
                .eqNotEmpty(CoreNotice::getIsRead, dto.getIsRead())
                .eq(CoreNotice::getUserNo, no)
                .orderByDesc(CoreNotice::getId);
        // The page size and index come from the DTO's page object, and the wrapper's conditions
        // and ordering apply within that page.
        return this.page(dto.pageObj(), wrapper);
    }
}
