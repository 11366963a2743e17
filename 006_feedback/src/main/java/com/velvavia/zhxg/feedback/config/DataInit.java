/*
 * Registers this service's two menu entries, one for feedback and one for feedback management,
 * with the menu edit endpoint on the configured host. init builds both entries from GlobalConfig
 * values and hands each to saveOrgan, which serializes it to JSON and posts it.
 */
package com.velvavia.zhxg.feedback.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.velvavia.database.service.DbDataInitializer;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.feedback.pojos.dto.SaveModeMenuDTO;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class DataInit implements DbDataInitializer {

    @Resource
    GlobalConfig globalConfig;

    @Override
    public void init() {
        // Both entries point at "/<service>/index/redirect", the endpoint that picks the mobile or
        // manager page from the User-Agent; for a service named "feedback" this gives
        // "/feedback/index/redirect". The entries differ only in code, titles and some numeric
        // fields.
        List<SaveModeMenuDTO> modeMenuDtos = CollUtil.newArrayList(
                new SaveModeMenuDTO(globalConfig.getService(), "feedback", "意见反馈", 1, "", "意见反馈", 2, 1, "daily_manage", "/"+globalConfig.getService()+"/index/redirect", 0, 0, ""),
                new SaveModeMenuDTO(globalConfig.getService(), "feedbackManager", "意见反馈管理端", 1, "", "意见反馈管理端", 1, 1, "daily_manage", "/"+globalConfig.getService()+"/index/redirect", 1, 0, "")
        );

        //保存数据
        for (SaveModeMenuDTO modeMenu : modeMenuDtos) {
            // Entries are posted one at a time in list order, so an exception on the first post
            // stops the second from being sent.
            saveOrgan(modeMenu);
        }
    }

    /**
     * 保存菜单
     *
     * @param coreModeMenu modeMenu
     */
    public void saveOrgan(SaveModeMenuDTO coreModeMenu) {
        String format = StrUtil.format("{}/api/menu/edit", globalConfig.getHost());
        String json = JSONUtil.toJsonStr(coreModeMenu);
        // The response body returned by post is discarded.
        HttpUtil.post(format, json);
    }
}
