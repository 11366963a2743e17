/*
 * Seeds platform data at database initialization. It first registers this module's menu by posting
 * JSON to the menu edit API on the configured host. It then inserts a system config row with the
 * fixed id and key "dingding_login", which points the DingTalk scan login at /app/ding.
 */
package com.velvavia.zhxg.byscx.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.velvavia.core.mapper.CoreConfigSystemMapper;
import com.velvavia.core.pojos.dao.CoreConfigSystem;
import com.velvavia.database.service.DbDataInitializer;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.byscx.pojos.dto.SaveModeMenuDTO;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class DataInitializer implements DbDataInitializer {

    @Resource
    CoreConfigSystemMapper coreConfigSystemMapper;

    @Resource
    GlobalConfig globalConfig;

    public void init() {
        // The menu is registered over HTTP before the config row is written, so a failing post
        // throws before the insert runs.
        initMenu();
        CoreConfigSystem coreConfigSystem = new CoreConfigSystem();
        coreConfigSystem.setConfigKey("dingding_login");
        coreConfigSystem.setConfigType(0);
        coreConfigSystem.setId("dingding_login");
        coreConfigSystem.setConfigVal("/app/ding");
        coreConfigSystem.setRemark("钉钉扫码登录");
        coreConfigSystem.setReadOnly(0);
        coreConfigSystemMapper.insert(coreConfigSystem);

    }

    public void initMenu() {

        // A single menu entry for the graduate information centre, filed under the "daily_manage"
        // group, which matches BaseConstants.DAILY_MANAGE.
        List<SaveModeMenuDTO> modeMenuDTOS=CollUtil.newArrayList(
                new SaveModeMenuDTO
                ("byscx","byscx-student","毕业生信息中心",1,"","毕业生信息中心",0,1,"daily_manage",
                        "/byscx/index/redirect",0,"0","")
                );

        for (SaveModeMenuDTO modeMenu : modeMenuDTOS) {
            saveOrgan(modeMenu);
        }
    }

    public void saveOrgan(SaveModeMenuDTO coreModeMenu){
        // The endpoint is the configured host followed by /api/menu/edit; for a host value H the
        // post goes to H/api/menu/edit.
        String format = StrUtil.format("{}/api/menu/edit", globalConfig.getHost());
        String json = JSONUtil.toJsonStr(coreModeMenu);
        // The DTO is serialized to JSON and posted, and the response body is ignored.
        HttpUtil.post(format, json);
    }


}
