/*
 * Creates notices for a user and lists the calling user's notices page by page. saveNotice stores
 * a new unread notice from the given fields. noticeList reads the current user's number from the
 * token context and returns only that user's notices, newest id first.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreNoticeMapper;
import com.velvavia.zhxg.pojos.dao.CoreNotice;
import com.velvavia.zhxg.pojos.dto.app.notice.NoticeListDTO;

import org.springframework.stereotype.Service;

@Service
public class CoreNoticeService extends ServiceImpl<CoreNoticeMapper, CoreNotice> {

    /**
     * 创建信息
     *
     * @param type    信息类型
     * @param title   主题
     * @param userNo  用户编号
     * @param content 消息内容
     * @param extend  扩展参数
     */
    public void saveNotice(Integer type, String title, String userNo, String content, String extend) {
        // Every new notice starts as unread (isRead 0), whatever the caller passes.
        CoreNotice coreNotice = new CoreNotice();
        coreNotice.setTitle(title);
        coreNotice.setUserNo(userNo);
        coreNotice.setContent(content);
        coreNotice.setType(type);
        coreNotice.setIsRead(0);
        coreNotice.setExtend(extend);
        this.save(coreNotice);
    }

    /**
     * 当前用户的消息列表
     */
    public Page<CoreNotice> noticeList(NoticeListDTO dto) {
        // The user number comes from the token's extra field, so the list is always scoped to the
        // caller and never to a user chosen in the dto.
        String no = TsTokenConfig.get().getExtra();
        // The read-state filter applies through eqNotEmpty on dto.getIsRead(), and sorting by
        // descending id puts the latest inserts first.
        LambdaQueryWrapper<CoreNotice> queryWrapper = new TLambdaQueryWrapper<CoreNotice>()
                .eqNotEmpty(CoreNotice::getIsRead, dto.getIsRead())
                .eq(CoreNotice::getUserNo, no)
                .orderByDesc(DaoBase::getId);
        return this.page(dto.pageObj(), queryWrapper);
    }
}
