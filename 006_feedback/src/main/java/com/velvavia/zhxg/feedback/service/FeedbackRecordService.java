/*
 * Handles a feedback record from submission to closing. Submission stores it as wait-deal. The
 * paged listing asks FeedbackUserService.authority whether the caller is a manager; non-managers
 * see only records whose submitter matches their token extra. The detail view adds the ordered
 * replies and the label name. finishRecord stores an evaluation and a star rating and sets the
 * status to finished. Between these steps, FeedbackReplyRecordService moves the status between
 * replied and wait-deal.
 */
package com.velvavia.zhxg.feedback.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.zhxg.feedback.mapper.FeedbackRecordMapper;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackLabel;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackRecord;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackReplyRecord;
import com.velvavia.zhxg.feedback.pojos.dto.record.FinishRecordDto;
import com.velvavia.zhxg.feedback.pojos.dto.record.RecordPageDto;
import com.velvavia.zhxg.feedback.pojos.dto.record.SubmitRecordDto;
import com.velvavia.zhxg.feedback.pojos.vo.record.FeedbackRecordInfoVo;
import com.velvavia.zhxg.feedback.pojos.vo.record.FeedbackReplyRecordVo;
import com.velvavia.zhxg.feedback.pojos.vo.user.FeedbackUserAuthVo;
import com.velvavia.zhxg.feedback.service.impl.FeedbackUserInfoBaseHandler;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 反馈记录主表 服务实现类
 * </p>
 */
@Service
public class FeedbackRecordService extends ServiceImpl<FeedbackRecordMapper, FeedbackRecord>{

    @Resource
    FeedbackLabelService feedbackLabelService;

    @Resource
    FeedbackUserService feedbackUserService;

    @Resource
    @Lazy
    FeedbackUserInfoBaseHandler feedbackUserInfoBaseHandler;

    /**
     * 提交反馈
     * @param dto
     */
    public void submitFeedBack(SubmitRecordDto dto) {
        FeedbackLabel label = feedbackLabelService.getById(dto.getLabel());
        Validator.validateNotEmpty(label, "不存在该标签");
        FeedbackRecord feedbackRecord = BeanUtil.copyProperties(dto, FeedbackRecord.class);
        // 未传提交人时从Token里面获取
        if (StrUtil.isEmpty(feedbackRecord.getSubmitUserNo())){
            // The token's extra holds the caller's number: smsLogin sets it to the feedback user's
            // number, and platform login sets it to the unique id.
            TokenBean tokenBean = TsTokenConfig.get();
            feedbackRecord.setSubmitUserNo(tokenBean.getExtra());
        }
        // New records always start waiting for handling; later replies switch this between replied
        // and wait-deal.
        feedbackRecord.setStatus("wait-deal");
        this.save(feedbackRecord);
        // Runs after save, so the handler receives the persisted record.
        feedbackUserInfoBaseHandler.userInfo(feedbackRecord);
    }
    /**
     * 反馈记录 分页
     * @param dto
     * @param tokenBean
     */
    public Page<FeedbackRecord> feedbackPage(RecordPageDto dto, TokenBean tokenBean) {
        FeedbackUserAuthVo authority = feedbackUserService.authority(tokenBean);
        QueryWrapper<FeedbackRecord> wrapper = new QueryWrapper<>();
        wrapper
            .eq("record.is_deleted",0)
            .eq(StrUtil.isNotEmpty(dto.getStatus()),"record.status",dto.getStatus())
            .eq(StrUtil.isNotEmpty(dto.getLabel()),"record.label",dto.getLabel())
            .orderByDesc("record.create_time");
        // authority returns 0 when the token matches no live feedback user. Such callers are
        // limited to their own submissions, matched by token extra.
        if (authority.getIsManager() == 0){
            wrapper.eq("record.submit_user_no",tokenBean.getExtra());
        }
        // MyBatis-Plus like wraps the keyword in %, so this is a substring match on the content.
        if (StrUtil.isNotEmpty(dto.getKeyword())){
            wrapper.like("record.content",dto.getKeyword());
        }
       // Column names carry the "record." alias that the mapper's page query expects.
       return baseMapper.feedBackPage(dto.pageObj(),wrapper);
    }
    /**
     * 查看反馈信息
     * @param dto
     */
    public FeedbackRecordInfoVo recordInfo(IdDTO dto) {
        FeedbackRecord record = this.getById(dto.getId());
        Validator.validateNotEmpty(record,"不存在此反馈记录");
        QueryWrapper<FeedbackReplyRecord> wrapper = new QueryWrapper<>();
        // Replies are loaded through the record mapper, filtered by this record's id and sorted by
        // creation time ascending, so the conversation reads in order.
        wrapper.eq("reply.record_id",record.getId());
        wrapper.orderByAsc("reply.create_time");
        List<FeedbackReplyRecordVo> list = baseMapper.replyInfo(wrapper);
        FeedbackRecordInfoVo vo = new FeedbackRecordInfoVo();
        // The whole record is copied first; label and createTime are then overwritten with display
        // values.
        BeanUtil.copyProperties(record,vo);
        FeedbackLabel label = feedbackLabelService.getById(record.getLabel());
        // The record holds the label id, which is replaced by the label's name. If no label row is
        // found, the label field keeps whatever the copy put there.
        if (ObjectUtil.isNotEmpty(label)){
            vo.setLabel(label.getName());
        }
        // Formatted as year-month-day hour:minute:second text.
        vo.setCreateTime(DateUtil.format(record.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
        vo.setReplyInfo(list);
        return vo;
    }
    /**
     * 结束反馈记录
     * @param dto
     */
    public void finishRecord(FinishRecordDto dto) {
        FeedbackRecord record = this.getById(dto.getId());
        Validator.validateNotEmpty(record,"不存在该反馈");
        // Sets finished whatever the current status is, and stores the submitter's evaluation and
        // star rating.
        record.setStatus("finished");
        record.setEvaluate(dto.getEvaluate());
        record.setStar(dto.getStar());
        this.updateById(record);
    }
}
