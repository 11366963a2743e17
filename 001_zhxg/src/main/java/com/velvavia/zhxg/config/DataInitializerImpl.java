/*
 * Registers two top-level entry menus, one for the user-facing app and one for the management
 * platform, by posting each as JSON to the menu edit endpoint on the configured host. init only
 * calls initMenu. initMenu builds the entries through getMenu and sends each one in turn.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.velvavia.database.service.DbDataInitializer;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.pojos.dao.CoreModeMenu;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class DataInitializerImpl implements DbDataInitializer {

    @Resource
    GlobalConfig globalConfig;


    /**
     * The given number serves as both id and no. Every menu is placed at level 1 with an empty
     * parent in the daily_manage group, and is tagged with the configured service name.
     */
    private CoreModeMenu getMenu(String no,
                                 String name,
                                 boolean isAuth,
                                 Integer type,
                                 Integer userType,
                                 String icon,
                                 String targetUrl,
                                 String remark){
        CoreModeMenu coreModeMenu = new CoreModeMenu();
        coreModeMenu.setId(no);
        coreModeMenu.setService(globalConfig.getService());
        coreModeMenu.setNo(no);
        coreModeMenu.setName(name);
        coreModeMenu.setParent("");
        coreModeMenu.setLevel(1);
        coreModeMenu.setUserType(userType);
        // The boolean is stored as 1 for true and 0 for false.
        coreModeMenu.setIsAuth(isAuth?1:0);
        coreModeMenu.setType(type);
        coreModeMenu.setIcon(icon);
        coreModeMenu.setTargetUrl(targetUrl);
        coreModeMenu.setMGroupId("daily_manage");
        coreModeMenu.setRemark(remark);
        return coreModeMenu;
    }
    @Override
    public void init() {
        initMenu();
    }


    private void initMenu(){
        List<CoreModeMenu> modeMenuList = CollUtil.newArrayList(
        );

        // The app entry needs no auth and uses type 2 and user type 2. The manager entry needs
        // auth, uses type 1 and user type 0, and adds to=manager to its target URL.
        modeMenuList.add(getMenu("app_stipend_award", "奖学金", false,2,2, "/award/icon.png", "/award/index/redirect","奖学金申请"));
        modeMenuList.add(getMenu("manager_stipend_award", "奖学金管理平台", true,1,0, "/award/icon.png", "/award/index/redirect?to=manager","奖学金管理平台"));
        for (CoreModeMenu menu : modeMenuList) {

            String url = StrUtil.format("{}/api/menu/edit", globalConfig.getHost());
            // Hutool's JSONUtil serialises the CoreModeMenu, so the property names come from that
            // class.
            String body = JSONUtil.parseObj(menu).toString();
            // The reply is ignored, and an exception from post stops any entries still waiting to
            // be sent.
            HttpUtil.post(url, body);
        }
    }
}
