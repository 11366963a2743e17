/*
 * Gives managers paging, detail and reply access to feedback records. Paging passes the current
 * token to FeedbackRecordService, and replies are credited to the token's extra string via
 * FeedbackReplyRecordService. This mirrors the app record endpoints without submit and finish.
 */
package com.velvavia.zhxg.feedback.controller.manager;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackRecord;
import com.velvavia.zhxg.feedback.pojos.dto.record.RecordPageDto;
import com.velvavia.zhxg.feedback.pojos.dto.record.ReplyFeedBackDto;
import com.velvavia.zhxg.feedback.pojos.vo.record.FeedbackRecordInfoVo;
import com.velvavia.zhxg.feedback.service.FeedbackRecordService;
import com.velvavia.zhxg.feedback.service.FeedbackReplyRecordService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/record")
public class ManagerRecordController {

    @Resource
    FeedbackRecordService feedbackRecordService;

    @Resource
    FeedbackReplyRecordService feedbackReplyRecordService;

    /**
     * 记录分页
     *
     * @param dto dto
     */
    @GetMapping("/page")
    public ApiResp<List<FeedbackRecord>> feedbackPage(RecordPageDto dto) {
        // The token is read from TsTokenConfig for the current request and handed to the same
        // paging method the app side uses.
        TokenBean tokenBean = TsTokenConfig.get();
        Page<FeedbackRecord> page = feedbackRecordService.feedbackPage(dto, tokenBean);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 记录详细
     *
     * @param dto dto
     */
    @GetMapping("/info")
    public ApiResp<FeedbackRecordInfoVo> recordInfo(@Valid IdDTO dto) {
        // The id comes from query parameters and is validated by @Valid before the detail lookup.
        return ApiResp.respOK(feedbackRecordService.recordInfo(dto));
    }

    /**
     * 回复反馈
     *
     * @param dto dto
     */
    @PostMapping("/reply")
    public ApiResp<String> replyFeedBack(@RequestBody @Valid ReplyFeedBackDto dto) {
        // The token's extra string is passed as the replier; the app reply endpoint passes the
        // same value.
        String userNo = TsTokenConfig.get().getExtra();
        feedbackReplyRecordService.replyFeedBack(dto, userNo);
        return ApiResp.respOK("");
    }


}
