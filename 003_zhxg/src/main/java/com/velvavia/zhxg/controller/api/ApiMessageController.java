/*
 * Takes a validated JSON body, stores it as a notice through CoreNoticeService, then pushes a
 * title, content and link payload to the recipient named by no on the message channel. The notice
 * is saved first, so an exception thrown by send does not undo the save made here.
 */
package com.velvavia.zhxg.controller.api;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.service.CoreMessageService;
import com.velvavia.message.pojos.UserChannel;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dto.api.SendMessageDTO;
import com.velvavia.zhxg.service.CoreNoticeService;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/message")
@TokenIgnore
public class ApiMessageController {

    @Resource
    CoreMessageService coreMessageService;

    @Resource
    CoreNoticeService coreNoticeService;
    /**
     * 发送消息
     * @param dto
     * @return
     */
    @PostMapping("/send/message")
    public ApiResp<String> sendMessage(@Valid @RequestBody SendMessageDTO dto){

        // Only the stored notice gets type and extend, while link goes only into the pushed
        // payload.
        coreNoticeService.saveNotice(dto.getType(), dto.getTitle(), dto.getNo(), dto.getContent(),dto.getExtend());
        JSONObject obj = JSONUtil.createObj();
        obj.putOpt("content",dto.getContent());
        obj.putOpt("link",dto.getLink());
        obj.putOpt("title",dto.getTitle());
        // putOpt skips null values, so an absent link is left out of the JSON; UserChannel pairs
        // the recipient no with the channel name message.
        coreMessageService.send(new UserChannel(dto.getNo(),"message"),obj);

        return ApiResp.respOK("");
    }

}
