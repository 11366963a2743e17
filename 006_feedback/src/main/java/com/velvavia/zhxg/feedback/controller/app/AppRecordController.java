/*
 * Handles the app-side feedback records: submitting, replying, paging, viewing details and marking
 * a record finished. Record work goes to FeedbackRecordService and replies to
 * FeedbackReplyRecordService. Reply and paging read the current token through TsTokenConfig. These
 * are the same service calls behind the manager record endpoints, so a behaviour change in the
 * services affects both sides.
 */
package com.velvavia.zhxg.feedback.controller.app;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackRecord;
import com.velvavia.zhxg.feedback.pojos.dto.record.FinishRecordDto;
import com.velvavia.zhxg.feedback.pojos.dto.record.RecordPageDto;
import com.velvavia.zhxg.feedback.pojos.dto.record.ReplyFeedBackDto;
import com.velvavia.zhxg.feedback.pojos.dto.record.SubmitRecordDto;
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
@RequestMapping("/app/record")
public class AppRecordController {

    @Resource
    FeedbackRecordService feedbackRecordService;

    @Resource
    FeedbackReplyRecordService feedbackReplyRecordService;

    /**
     * 提交反馈
     *
     * @param dto dto
     */
    @PostMapping("/submit")
    public ApiResp<String> submitFeedBack(@RequestBody @Valid SubmitRecordDto dto) {
        // The submit DTO passes @Valid checks before this call, and an empty string is returned on
        // success.
        feedbackRecordService.submitFeedBack(dto);
        return ApiResp.respOK("");
    }

    /**
     * 回复反馈
     *
     * @param dto dto
     */
    @PostMapping("/reply")
    public ApiResp<String> replyFeedBack(@RequestBody @Valid ReplyFeedBackDto dto) {
        // The token's extra string is used as the replier identifier; the manager reply endpoint
        // passes the same value under the name userNo.
        String userId = TsTokenConfig.get().getExtra();
        feedbackReplyRecordService.replyFeedBack(dto, userId);
        return ApiResp.respOK("");
    }

    /**
     * 记录分页
     *
     * @param dto dto
     */
    @GetMapping("/page")
    public ApiResp<List<FeedbackRecord>> feedbackPage(RecordPageDto dto) {
        TokenBean tokenBean = TsTokenConfig.get();
        // The whole token is passed along with the filters, so the service can decide what this
        // caller sees; the manager page makes an identical call.
        Page<FeedbackRecord> page = feedbackRecordService.feedbackPage(dto, tokenBean);
        // Only the current page's rows go into the response, together with the total row count
        // from the Page, so clients can compute the number of pages.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    /**
     * 记录详细
     *
     * @param dto dto
     */
    @GetMapping("/info")
    public ApiResp<FeedbackRecordInfoVo> recordInfo(@Valid IdDTO dto) {
        // IdDTO is bound from query parameters, since this is a GET without @RequestBody, and
        // validated before lookup.
        return ApiResp.respOK(feedbackRecordService.recordInfo(dto));
    }

    /**
     * 办理完成
     *
     * @param dto dto
     */
    @PostMapping("/finish")
    public ApiResp<String> finishRecord(@RequestBody @Valid FinishRecordDto dto) {
        // Finishing is delegated entirely; no token or user is passed, so the DTO alone decides
        // which record is closed.
        feedbackRecordService.finishRecord(dto);
        return ApiResp.respOK("");
    }
}
