/* Stand-in for the velvavia framework (no registry serves it): sends a message through the message gateway. */
package com.velvavia.core.service;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.message.pojos.MessageReqResp;
import com.velvavia.message.pojos.UserChannel;

import javax.annotation.Resource;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Posts {channel, content} to the setting {@code velvavia.message.url}; by default that is the
 * gateway stand-in of this same service ({@code /velvavia/stub/message}).
 */
@Service
public class CoreMessageService {

    @Resource
    Environment environment;

    public MessageReqResp send(UserChannel channel, JSONObject content) {
        String url = environment.getProperty("velvavia.message.url");
        if (url == null) {
            String port = environment.getProperty("local.server.port", environment.getProperty("server.port", "8080"));
            url = "http://127.0.0.1:" + port + "/velvavia/stub/message";
        }
        try {
            String body = HttpUtil.post(url, JSONUtil.createObj().set("channel", channel).set("content", content).toString(), 10000);
            return JSONUtil.toBean(body, MessageReqResp.class);
        } catch (RuntimeException e) {
            LogFactory.get().warn("message to {} not sent: {}", channel.getUser(), e.getMessage());
            return new MessageReqResp(0, e.getMessage());
        }
    }
}
