/*
 * Builds the menu tree for the current user and service. listMenu gathers level-3 menus: every
 * undeleted one for ops users or when isTrue is set, otherwise the ones getCmm resolves for the
 * user. It appends their parent group menus as roots. organTree then nests all entries by matching
 * parent to no.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.mapper.CoreModeMenuMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeMenu;
import com.velvavia.zhxg.pojos.vo.manager.core.ModuleVo;
import com.velvavia.zhxg.pojos.vo.manager.core.PageModuleVo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CoreMenuService extends TsServiceBase<CoreModeMenuMapper, CoreModeMenu> {
    @Resource
    GlobalConfig globalConfig;

    @Resource
    CoreUserService coreUserService;


    public List<PageModuleVo> listMenu(Boolean isTrue, String service) {

        // A null flag counts as false.
        if (null == isTrue) {
            isTrue = false;
        }

        // An empty service name falls back to the globally configured service.
        if (StrUtil.isEmpty(service)) {
            service = this.globalConfig.getService();
        }

        List<PageModuleVo> coreModeMenus;
        String userId = TsTokenConfig.get().getId();
        // Ops users, like callers passing isTrue, see every level-3 menu of the service rather
        // than only their assigned ones.
        boolean userOps = this.coreUserService.isUserOps(userId, true);
        if (userOps || isTrue) {
            List<CoreModeMenu> menuList = this.list(new LambdaQueryWrapper<CoreModeMenu>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreModeMenu::getService, service)
                    .eq(CoreModeMenu::getLevel, 3));
            coreModeMenus = BeanUtil.copyToList(menuList, PageModuleVo.class);
        }else {
            // Other users get only the level-3 menus the mapper resolves for their id and service.
            coreModeMenus = this.getBaseMapper().getCmm(3, userId, service);
        }


        // add the parent group menus as top-level entries
        List<String> groupNos = CollUtil.map(coreModeMenus, ModuleVo::getParent, true);
        if (CollUtil.isNotEmpty(groupNos)) {
            List<CoreModeMenu> menus = this.list(new LambdaQueryWrapper<CoreModeMenu>()
                    .eq(CoreModeMenu::getService, service)
                    .eq(DaoBase::getIsDeleted, 0)
                    .in(DaoBase::getId, groupNos));
            // Blanking parent makes these groups match the "" root passed to organTree, so they
            // become the top level.
            menus.forEach(it -> it.setParent(""));
            coreModeMenus.addAll(BeanUtil.copyToList(menus, PageModuleVo.class));
        }

        return this.organTree(coreModeMenus, "");
    }

    /**
     * Returns the entries whose parent equals the given value, each filled recursively with its
     * own children. For example, A with parent "" and B with parent A's no yield
     * [A{children:[B]}]. Every call scans the whole list.
     */
    public List<PageModuleVo> organTree(List<PageModuleVo> list, String parent) {

        List<PageModuleVo> treeVos = new ArrayList<>();

        for (PageModuleVo area : list) {
            // This rewrites null or empty parents on the input entries themselves, so they count
            // as roots for the "" level.
            if (StrUtil.isEmpty(area.getParent())) {
                area.setParent("");
            }
            if (!StrUtil.equals(area.getParent(), parent)) {
                continue;
            }
            List<PageModuleVo> children = this.organTree(list, area.getNo());
            area.setChildren(children);

            treeVos.add(area);
        }

        return treeVos;
    }

    public GlobalConfig getGlobalConfig() {
        return this.globalConfig;
    }

    public CoreUserService getCoreUserService() {
        return this.coreUserService;
    }
}
