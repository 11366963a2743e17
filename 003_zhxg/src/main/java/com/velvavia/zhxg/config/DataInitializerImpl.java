/*
 * Seeds menu entries, function points and jobs when the database initializer runs, then refreshes
 * the user cache. init builds the whole menu tree in memory and hands it to CoreMenuService in one
 * batch. It then registers function points and jobs, and last it calls saveRedis unless the active
 * profile is "test". Two builder overloads set the defaults: one for top-level daily-management
 * menus and one for level 2 and 3 system-tool children. Each menu id equals its no, so every
 * startup produces the same keys for saveOrUpdateBatch.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.velvavia.core.service.CoreConfigService;
import com.velvavia.core.service.CoreJobService;
import com.velvavia.database.service.DbDataInitializer;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.pojos.dao.CoreModeMenu;
import com.velvavia.zhxg.service.CoreMenuService;
import com.velvavia.zhxg.service.CoreUserService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class DataInitializerImpl implements DbDataInitializer {

    /**
     * This label is used both as a job name in initJob and as a level-3 menu name, so the two stay
     * identical.
     */
    public static final String COLLEGE_LEADER = "学院/部门负责人";
    @Resource
    CoreMenuService coreMenuService;

    @Resource
    CoreJobService coreJobService;

    @Resource
    CoreConfigService coreConfigService;

    @Resource
    CoreUserService coreUserService;

    @Resource
    GlobalConfig globalConfig;

    /**
     * Menus and jobs are written before the cache refresh, so saveRedis runs after that data is
     * stored; with the "test" profile the cache step is skipped.
     */
    @Override
    public void init() {

        this.initMenu();
        this.initJob();

        String profile = SpringUtil.getActiveProfile();
        if (!StrUtil.equals(profile, "test")) {
            // 更新缓存
            coreUserService.saveRedis();
        }
    }


    /**
     * Each refreshFunc call passes a fixed code, the "smartcollege" service, a name and a
     * description; each refresh call passes a job key, a name, a remark and the value 1.
     */
    private void initJob() {
        coreConfigService.refreshFunc("230328001", "smartcollege", "辅导员责任", "辅导员的责任班级、责任本科生、责任研究生模块");
        coreConfigService.refreshFunc("230328002", "smartcollege", "预警面板", "预警面板，展示学业预警、晚归预警、心理预警数据");
        coreConfigService.refreshFunc("230328003", "smartcollege", "信息变更", "学生可以提交班级、辅导员变更信息");

        coreJobService.refresh("class_bgb", "班干部", "班级班干部", 1);
        coreJobService.refresh("class_fdy", "辅导员", "班级辅导员", 1);
        coreJobService.refresh("depart_leader", COLLEGE_LEADER, COLLEGE_LEADER,1);
        coreJobService.refresh("school_leader", "全校负责人", "全校负责人",1);
    }

    /**
     * The tree is expressed through parent links: "organization" is the level-1 root; level-2
     * groups such as "base-zzgj" name it as parent; level-3 entries name their level-2 no.
     */
    private void initMenu() {

        List<CoreModeMenu> modeMenuList = CollUtil.newArrayList();
        // 系统工具菜单

        CoreModeMenu menu = coreModeMenu("organization", "组织构架", "");
        // These overrides move the root out of the builder's defaults (type 0, "daily_manage")
        // into type 1 and "system_tools", the group that the four-argument builder gives its
        // level-2 and level-3 children.
        menu.setType(1);
        menu.setMGroupId("system_tools");
        modeMenuList.add(menu);
        menu = coreModeMenu("base-tjmb", "统计面板", "smartcollege-tjmb");
        menu.setTargetUrl("/base/tjmb/index.html");
        menu.setType(1);
        menu.setMGroupId("system_tools");
        modeMenuList.add(menu);

        //管理页面
        // 个人信息菜单

        menu = coreModeMenu("base-grxx", "个人信息", "smartcollege-grxx");
        // Unlike the other entries, this one is saved with isAuth 0, isDeleted 1 and userType "2"
        // instead of the builder's isAuth 1 and userType "0".
        menu.setIsAuth(0);
        menu.setIsDeleted(1);
        menu.setUserType("2");
        modeMenuList.add(menu);

        // Only isAuth is overridden here (0 instead of 1); every other field keeps the
        // daily-management defaults.
        menu = coreModeMenu("base-change-record", "信息更正记录", "smartcollege-xxgz");
        menu.setIsAuth(0);
        modeMenuList.add(menu);

        // 其他状态学生菜单
        menu = coreModeMenu("base-ycxs", "其他状态学生", "smartcollege-qtztxs");
        modeMenuList.add(menu);

        // 学生中心菜单
        menu = coreModeMenu("base-xshx", "学生信息中心", "smartcollege-xshx");
        modeMenuList.add(menu);

        // 学生动态菜单
        menu = coreModeMenu("base-xsdt", "学生动态", "smartcollege-xsdt");
        // Type 2 sets this entry apart from the other daily-management menus, which keep type 0.
        menu.setType(2);
        modeMenuList.add(menu);


        // 组织管理
        modeMenuList.add(coreModeMenu("base-zzgj", "组织管理", 2, "organization"));
        modeMenuList.add(coreModeMenu("base-zzgj-xq", "校区管理", 3, "base-zzgj"));
        modeMenuList.add(coreModeMenu("base-zzgj-depart", "学院管理", 3, "base-zzgj"));
        modeMenuList.add(coreModeMenu("base-zzgj-major", "专业管理", 3, "base-zzgj"));
        modeMenuList.add(coreModeMenu("base-zzgj-class", "班级管理", 3, "base-zzgj"));


        // 人员管理
        modeMenuList.add(coreModeMenu("base-zygl", "人员管理", 2, "organization"));
        modeMenuList.add(coreModeMenu("base-zygl-xs", "学生管理", 3, "base-zygl"));
        modeMenuList.add(coreModeMenu("base-zygl-qt", "其他人员管理", 3, "base-zygl"));
        modeMenuList.add(coreModeMenu("base-zygl-jzg", "教职工管理", 3, "base-zygl"));
        modeMenuList.add(coreModeMenu("base-zygl-bzr", "班主任管理", 3, "base-zygl"));
        modeMenuList.add(coreModeMenu("base-zygl-fdy", "辅导员管理", 3, "base-zygl"));
        modeMenuList.add(coreModeMenu("base-zygl-bgb", "班干部管理", 3, "base-zygl"));
        modeMenuList.add(coreModeMenu("base-zygl-xyfzr", COLLEGE_LEADER, 3, "base-zygl"));
        modeMenuList.add(coreModeMenu("base-zygl-qxfzr", "全校负责人", 3, "base-zygl"));
        modeMenuList.add(coreModeMenu("base-zygl-zcry", "注册人员管理", 3, "base-zygl"));

        // 权限管理
        modeMenuList.add(coreModeMenu("base-qxgl", "权限管理", 2, "organization"));
        modeMenuList.add(coreModeMenu("base-qxgl-role", "角色管理", 3, "base-qxgl"));
        modeMenuList.add(coreModeMenu("base-qxgl-auth", "人员授权", 3, "base-qxgl"));
        modeMenuList.add(coreModeMenu("base-qxgl-job", "职位管理", 3, "base-qxgl"));
        modeMenuList.add(coreModeMenu("base-user-job", "用户授权", 3, "base-qxgl"));
        modeMenuList.add(coreModeMenu("base-user-fields", "用户字段", 3, "base-qxgl"));
        modeMenuList.add(coreModeMenu("base-user-yhbq", "用户标签", 3, "base-qxgl"));

        // 系统管理
        modeMenuList.add(coreModeMenu("base-setting", "系统管理", 2, "organization"));
        modeMenuList.add(coreModeMenu("base-setting-rylx", "人员类型", 3, "base-setting"));
        modeMenuList.add(coreModeMenu("base-setting-njgl", "年级管理", 3, "base-setting"));
        modeMenuList.add(coreModeMenu("base-setting-xqgl", "学期管理", 3, "base-setting"));
        modeMenuList.add(coreModeMenu("base-setting-xswz", "显示文字", 3, "base-setting"));
        modeMenuList.add(coreModeMenu("base-setting-enum", "数据字典", 3, "base-setting"));
        modeMenuList.add(coreModeMenu("base-setting-bqgl", "标签管理", 3, "base-setting"));
        modeMenuList.add(coreModeMenu("base-setting-dtgl", "动态管理", 3, "base-setting"));

        // 运维管理
        modeMenuList.add(coreModeMenu("base-ops", "运维管理", 2, "organization"));
        modeMenuList.add(coreModeMenu("base-ops-menu", "菜单列表", 3, "base-ops"));
        modeMenuList.add(coreModeMenu("base-ops-setting", "系统参数", 3, "base-ops"));
        modeMenuList.add(coreModeMenu("base-ops-func", "功能点列表", 3, "base-ops"));
        modeMenuList.add(coreModeMenu("base-ops-login", "登录日志", 3, "base-ops"));
        modeMenuList.add(coreModeMenu("base-ops-operation", "操作日志", 3, "base-ops"));
        modeMenuList.add(coreModeMenu("base-ops-process", "过程日志", 3, "base-ops"));
        modeMenuList.add(coreModeMenu("maintain-message", "消息日志", 3, "base-ops"));

        // The whole list goes out in one call, so each menu built above is passed with its id on
        // every startup.
        coreMenuService.saveOrUpdateBatch(modeMenuList);

    }

    /**
     * Builds a system-tools child menu with isAuth 1, type 1 and userType "0". The service is read
     * from the GlobalConfig bean fetched through SpringUtil. Example: ("base-zzgj-xq", "校区管理", 3,
     * "base-zzgj") gives id and no "base-zzgj-xq", level 3, parent "base-zzgj".
     */
    public CoreModeMenu coreModeMenu(String no, String name, Integer level, String parent) {
        CoreModeMenu coreModeMenu = new CoreModeMenu();
        coreModeMenu.setId(no);
        coreModeMenu.setService(SpringUtil.getBean(GlobalConfig.class).getService());
        coreModeMenu.setNo(no);
        coreModeMenu.setName(name);
        coreModeMenu.setParent(parent);
        coreModeMenu.setLevel(level);
        coreModeMenu.setIsAuth(1);
        coreModeMenu.setType(1);
        coreModeMenu.setMGroupId("system_tools");
        coreModeMenu.setUserType("0");
        return coreModeMenu;
    }

    /**
     * Builds a level-1 daily-management menu with type 0, isAuth 1, userType "0" and an empty
     * remark. Callers change fields on the returned object before adding it to the list.
     */
    public CoreModeMenu coreModeMenu(String no, String name, String service) {
        if (StrUtil.isEmpty(service)) {
            service = SpringUtil.getBean(GlobalConfig.class).getService();
        }
        CoreModeMenu coreModeMenu = new CoreModeMenu();
        coreModeMenu.setId(no);
        coreModeMenu.setService(service);
        coreModeMenu.setLevel(1);
        coreModeMenu.setNo(no);
        coreModeMenu.setName(name);
        coreModeMenu.setIsAuth(1);
        coreModeMenu.setType(0);
        coreModeMenu.setMGroupId("daily_manage");
        coreModeMenu.setRemark("");
        coreModeMenu.setUserType("0");
        return coreModeMenu;
    }

}
