/*
 * Registers a fixed five-entry menu tree with a menu service over HTTP. init, the
 * DbDataInitializer method, builds the entries and posts each one in list order to the host set in
 * GlobalConfig. Each child's fourth argument is the code of an earlier entry in the list, so a
 * parent is always sent before its children.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.velvavia.database.service.DbDataInitializer;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.pojos.dto.SaveModeMenuDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataInitializer implements DbDataInitializer {
    @Autowired
    GlobalConfig globalConfig;

    @Override
    public void init() {
        List<SaveModeMenuDTO> modeMenuDtos = CollUtil.newArrayList(
                new SaveModeMenuDTO("hlsq", "活力社区", 1, "", "活力社区", 0, 1, "daily_manage",
                        "/managerv2/index.html#/manager/home/applyList", 0),
                new SaveModeMenuDTO("hlsq_index", "首页", 1, "hlsq", "活力社区二级菜单", 1, 2, "daily_manage",
                        "", 1),
                new SaveModeMenuDTO("hlsq_apply", "申请列表", 1, "hlsq_index", "申请列表", 1, 3, "daily_manage",
                        "", 1),
                new SaveModeMenuDTO("hlsq_approval", "审核列表", 2, "hlsq_index", "审核列表", 1, 3, "daily_manage",
                        "", 1),
                new SaveModeMenuDTO("hlsq_enum", "评分配置", 3, "hlsq_index", "评分配置", 1, 3, "daily_manage",
                        "", 1)
        );
        for (SaveModeMenuDTO modeMenu : modeMenuDtos) {
            this.saveOrgan(modeMenu);
        }
    }

    /**
     * 通过菜单编辑接口保存菜单
     */
    public void saveOrgan(SaveModeMenuDTO coreModeMenu) {
        // StrUtil.format puts the configured host in place of the {} placeholder, so a host X
        // yields X/api/menu/edit.
        String format = StrUtil.format("{}/api/menu/edit", globalConfig.getHost());
        String json = JSON.toJSONString(coreModeMenu);
        // The response body that HttpUtil.post returns is never read, so an entry the service
        // rejects does not stop the remaining posts.
        HttpUtil.post(format, json);
    }

}
