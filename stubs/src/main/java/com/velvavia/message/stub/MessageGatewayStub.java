/*
 * Stand-in for the SMS and message gateway that CoreMessageService posts to: it keeps the last
 * messages in memory, answers result 1, and shows them at GET /velvavia/stub/message?user=...
 */
package com.velvavia.message.stub;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.message.pojos.MessageReqResp;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/velvavia/stub/message")
@TokenIgnore
public class MessageGatewayStub {
    private static final int KEPT = 100;
    private final Deque<JSONObject> messages = new ConcurrentLinkedDeque<>();

    @PostMapping
    public MessageReqResp receive(@RequestBody String body) {
        messages.addFirst(JSONUtil.parseObj(body));
        while (messages.size() > KEPT) {
            messages.pollLast();
        }
        return new MessageReqResp(1, "ok");
    }

    @GetMapping
    public List<JSONObject> sentTo(String user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : messages) {
            if (StrUtil.equals(user, message.getByPath("channel.user", String.class))) {
                list.add(message);
            }
        }
        return list;
    }
}
