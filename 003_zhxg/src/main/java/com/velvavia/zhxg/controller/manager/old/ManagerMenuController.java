/*
 * Serves the admin endpoints under /manager/menu for menus, menu groups, roles, the menus each
 * role may open, and user-to-role bindings. Requests are handled entirely by MyBatis-Plus queries
 * through the injected services and mappers. Deletes are soft: they set is_deleted to 1, and every
 * read filters on is_deleted = 0, so removed rows drop out of the lists but stay in the tables.
 * Role names and menu group names are looked up and attached in memory after each paged query.
 * Role-to-menu assignment replaces a role's whole menu set on each post.
 */
package com.velvavia.zhxg.controller.manager.old;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreUserRolesMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeMenu;
import com.velvavia.zhxg.pojos.dao.CoreModeRoles;
import com.velvavia.zhxg.pojos.dao.CoreModeRolesRx;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;
import com.velvavia.zhxg.pojos.dao.CoreUserRoles;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.ManagerMenuEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.ManagerMenuInsertDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.ManagerMenuListDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.MenuGroupRxDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.MenuListDTO;
import com.velvavia.zhxg.pojos.vo.manager.core.PageModuleVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.CoreModeMenuListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserRoleListVo;
import com.velvavia.zhxg.service.CoreMenuService;
import com.velvavia.zhxg.service.CoreModeRolesRxService;
import com.velvavia.zhxg.service.CoreModeRolesService;
import com.velvavia.zhxg.service.CoreUserRolesService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import static com.velvavia.util.pojos.ApiResp.respOK;

@RestController
@RequestMapping("/manager/menu")
public class ManagerMenuController {
    @Resource
    CoreModeRolesService coreModeRolesService;
    @Resource
    CoreModeRolesRxService coreModeRolesRxService;
    @Resource
    CoreMenuService coreMenuService;
    @Resource
    CoreUserRolesService coreUserRolesService;

    /**
     * Config enum rows are read through the mapper directly, with no service; menu groups live
     * here as rows of type menu_group.
     */
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;


    /**
     * 菜单分组列表
     */
    @GetMapping("/group/list")
    public ApiResp<List<CoreConfigEnum>> groupList() {
        // Menu groups are not paged, so every live menu_group row is returned in one response.
        return respOK(coreConfigEnumMapper.selectList(new LambdaQueryWrapper<CoreConfigEnum>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreConfigEnum::getType, "menu_group")));
    }

    /**
     * 菜单组列表
     */
    @GetMapping("/list")
    public ApiResp<List<PageModuleVo>> page(ManagerMenuListDTO dto) {
        // Both filters are passed through unchanged; how isTrue and service narrow the tree is
        // decided inside listMenu.
        List<PageModuleVo> organData = coreMenuService.listMenu(dto.getIsTrue(), dto.getService());
        return respOK(organData);
    }

    /**
     * 用户角色列表
     */
    @GetMapping("/user/role/list")
    public ApiResp<List<UserRoleListVo>> opsList(PageDTO dto) {
        QueryWrapper<CoreUserOps> wrapper = new QueryWrapper<CoreUserOps>()
                .eq("cur.is_deleted", 0)
                .eq("cu.is_deleted", 0)
                .orderByDesc("cur.create_time", "cur.id");
        // The search term from the page DTO is matched with LIKE against user name, phone and
        // number.
        dto.likeColumns(wrapper, "cu.name", "cu.phone", "cu.no");
        // The wrapper's column aliases cur and cu must match the tables joined in opsList.
        Page<UserRoleListVo> page = coreUserRolesService.getBaseMapper().opsList(dto.pageObj(), wrapper);
        // All live roles are loaded once, so names can be attached without one query per page row.
        List<CoreModeRoles> list = coreModeRolesService.list(
                new LambdaQueryWrapper<CoreModeRoles>()
                .eq(CoreModeRoles::getIsDeleted, 0));
        List<UserRoleListVo> records = page.getRecords();
        // Each record's roleId is matched against the loaded roles by string equality. A record
        // whose role is missing or soft-deleted keeps a null roleName rather than failing.
        for (UserRoleListVo record : records) {
            CoreModeRoles roles = CollUtil.findOne(list,
                    e -> StrUtil.equals(e.getId(), record.getRoleId()));
            if (ObjectUtil.isNotEmpty(roles)) {
                record.setRoleName(roles.getName());
            }
        }
        // The total comes from the paged query, so it counts bindings, not the rows that found a
        // role name.
        return respOK(records, page.getTotal());
    }

    /**
     * 用户角色删除
     */
    @PostMapping("/user/role/del")
    @OperationLog(title = "角授权",subject = "删除授权")
    public ApiResp<String> opsDel(@Valid @RequestBody IdDTO dto) {
        CoreUserRoles userOps = coreUserRolesService.getById(dto.getId());
        // An unknown id is rejected with an error instead of silently updating zero rows.
        if (ObjectUtil.isEmpty(userOps)) {
            throw new ApiException("编号有误");
        }
        // The binding is soft-deleted by id, so a later duplicate check in opsSave no longer sees
        // it and the pair can be bound again.
        coreUserRolesService.update(new LambdaUpdateWrapper<CoreUserRoles>()
                .eq(DaoBase::getId, dto.getId())
                .set(DaoBase::getIsDeleted, 1));
        return respOK("");
    }

    /**
     * 用户角色保存
     */
    @PostMapping("/user/role/edit")
    @OperationLog(title = "角色授权",subject = "角色授权")
    public ApiResp<String> opsSave(@RequestBody CoreUserRoles coreUserRoles) {
        // Validator throws as soon as a field is empty, so neither check reaches the database with
        // a missing user or role.
        Validator.validateNotEmpty(coreUserRoles.getUserId(), "请选择用户");
        Validator.validateNotEmpty(coreUserRoles.getMenuRoleId(), "请选择角色");

        // The duplicate check does not exclude the record's own id. Resubmitting an unchanged
        // binding with its id is therefore rejected like a new duplicate.
        CoreUserRoles one = coreUserRolesService.getOne(new LambdaUpdateWrapper<CoreUserRoles>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserRoles::getUserId, coreUserRoles.getUserId())
                .eq(CoreUserRoles::getMenuRoleId, coreUserRoles.getMenuRoleId())
                .last("limit 1"));
        if (ObjectUtil.isNotEmpty(one)) {
            throw new ApiException("用户已经绑定过此角色");
        }
        // saveOrUpdate inserts when the id is empty and otherwise updates the row with that id.
        coreUserRolesService.saveOrUpdate(coreUserRoles);
        return respOK("");
    }

    @GetMapping("/role/list")
    public ApiResp<List<CoreModeRoles>> roleList(PageDTO dto) {
        // TLambdaQueryWrapper adds a LIKE on the role name from the DTO's search term; newest
        // roles come first.
        LambdaQueryWrapper<CoreModeRoles> wrapper = new TLambdaQueryWrapper<CoreModeRoles>()
                .likeColumns(dto, CoreModeRoles::getName)
                .eq(CoreModeRoles::getIsDeleted, 0)
                .orderByDesc(CoreModeRoles::getCreateTime);
        Page<CoreModeRoles> page = coreModeRolesService.page(dto.pageObj(), wrapper);
        return respOK(page.getRecords(), page.getTotal());
    }

    /**
     * The role's user bindings and menu rows are left as they are; only the role row is
     * soft-deleted.
     */
    @PostMapping("/role/del")
    @OperationLog(title = "角色管理",subject = "删除角色")
    public ApiResp<String> roleDel(@Valid @RequestBody IdDTO dto) {
        // There is no existence check, so an unknown id updates nothing and still answers OK.
        coreModeRolesService.update(new LambdaUpdateWrapper<CoreModeRoles>()
                .eq(CoreModeRoles::getId, dto.getId())
                .set(CoreModeRoles::getIsDeleted, 1));
        return respOK("");
    }

    @PostMapping("/role/edit")
    @OperationLog(title = "角色管理",subject = "删除角色")
    public ApiResp<String> roleEdit(@RequestBody CoreModeRoles roles) {
        // Names must be unique among live roles. For an edit the role's own id is excluded, so
        // saving it under its current name passes. For example, role 7 named Admin may keep Admin,
        // but a new role named Admin is refused.
        LambdaQueryWrapper<CoreModeRoles> wrapper = new LambdaQueryWrapper<CoreModeRoles>()
                .eq(CoreModeRoles::getIsDeleted, 0)
                .eq(CoreModeRoles::getName, roles.getName());
        if (StrUtil.isNotEmpty(roles.getId())) {
            wrapper.ne(CoreModeRoles::getId, roles.getId());
        }
        wrapper.last("limit 1");
        CoreModeRoles coreModeRoles = coreModeRolesService.getOne(wrapper);
        if (ObjectUtil.isNotEmpty(coreModeRoles)) {
            throw new ApiException("名字重复");
        }
        // The service field always comes from the global config, overwriting any value the client
        // sent.
        roles.setService(coreMenuService.getGlobalConfig().getService());
        coreModeRolesService.saveOrUpdate(roles);
        return respOK("");
    }

    @GetMapping("/group/rx")
    public ApiResp<List<CoreModeRolesRx>> getGroupRx(IdDTO dto) {
        List<CoreModeRolesRx> menuList = coreModeRolesRxService.list(
                new LambdaQueryWrapper<CoreModeRolesRx>()
                        .eq(CoreModeRolesRx::getGroupId, dto.getId())
                        .eq(CoreModeRolesRx::getIsDeleted, 0)
        );
        return respOK(menuList);
    }

    /**
     * 角色菜单分配
     */
    @PostMapping("/group/rx")
    @OperationLog(title = "角色管理",subject = "角色菜单分配")
    public ApiResp<String> postGroupRx(@Valid @RequestBody MenuGroupRxDTO dto) {

        // Duplicates are dropped before inserting, so ["m1","m2","m1"] yields two rows, not three.
        List<String> noList = dto.getNoList().stream().distinct().collect(Collectors.toList());

        // 1先删除操作
        LambdaUpdateWrapper<CoreModeRolesRx> groupRx = new LambdaUpdateWrapper<>();
        // Every existing row for the role is soft-deleted first, including ones that stay
        // selected. This makes the post a full replacement, and an empty list leaves the role with
        // no menus.
        groupRx.eq(CoreModeRolesRx::getGroupId, dto.getRoleId());
        groupRx.set(CoreModeRolesRx::getIsDeleted, 1);
        coreModeRolesRxService.update(null, groupRx);
        // 2写入新的数据
        for (String no : noList) {
            CoreModeRolesRx tempGroupRx = new CoreModeRolesRx();
            tempGroupRx.setGroupId(dto.getRoleId());
            tempGroupRx.setService(coreMenuService.getGlobalConfig().getService());
            tempGroupRx.setMenuNo(no);
            coreModeRolesRxService.save(tempGroupRx);
        }
        return respOK("");
    }

    /**
     * 菜单编辑
     */
    @PostMapping("/edit")
    @OperationLog(title = "菜单管理",subject = "修改菜单")
    public ApiResp<String> edit(@Valid @RequestBody ManagerMenuEditDTO dto) {
        //根据no判断是否存在
        CoreModeMenu menu = coreMenuService.getOne(
                new LambdaQueryWrapper<CoreModeMenu>()
                        .eq(CoreModeMenu::getNo, dto.getNo())
                        .eq(CoreModeMenu::getIsDeleted, 0)
        );
        // validateNotNull throws when no live menu has this number. getOne without a limit also
        // throws if more than one live row shares the number.
        Validator.validateNotNull(menu, "编号有误");
        // The /base prefix is added only when the icon changed. For example, stored /base/a.png
        // sent back unchanged stays as is, while a new /b.png becomes /base/b.png. An empty icon
        // skips this block entirely.
        if (StrUtil.isNotEmpty(dto.getIcon())) {
            if (!StrUtil.equals(dto.getIcon(), menu.getIcon())) {
                dto.setIcon("/base" + dto.getIcon());
            }
        }
        // The DTO's properties are copied onto the loaded entity, so its id and any fields not in
        // the DTO keep their stored values before updateById.
        BeanUtil.copyProperties(dto, menu);
        coreMenuService.updateById(menu);
        return respOK("");

    }

    /**
     * 菜单插入
     */
    @PostMapping("/insert")
    @OperationLog(title = "菜单管理",subject = "新增菜单")
    public ApiResp<String> insert(@Valid @RequestBody ManagerMenuInsertDTO dto) {
        //根据编号判断是否存在
        CoreModeMenu menu = coreMenuService.getOne(
                new LambdaQueryWrapper<CoreModeMenu>()
                        .eq(CoreModeMenu::getNo, dto.getNo())
                        .eq(CoreModeMenu::getIsDeleted, 0)
        );
        // Here the check is reversed: a live menu with the same number aborts the insert.
        Validator.validateNull(menu, "编号已存在系统中");
        // Unlike edit, insert always prefixes the icon, so the client sends the path without
        // /base.
        dto.setIcon("/base"+dto.getIcon());
        // The primary key is set to the menu number, so a menu's id and no are always equal.
        dto.setId(dto.getNo());
        CoreModeMenu coreModeMenu = BeanUtil.copyProperties(dto, CoreModeMenu.class);
        coreMenuService.save(coreModeMenu);
        return respOK("");
    }

    @GetMapping("/page")
    public ApiResp<List<CoreModeMenuListVo>> menuPage(MenuListDTO dto) {
        // eqNotEmpty adds each filter only when its value is non-empty, so an empty DTO lists
        // every live menu. Results are ordered by sort ascending.
        LambdaQueryWrapper<CoreModeMenu> wrapper = new TLambdaQueryWrapper<CoreModeMenu>()
                .eqNotEmpty(CoreModeMenu::getLevel, dto.getLevel())
                .eqNotEmpty(CoreModeMenu::getService, dto.getService())
                .eqNotEmpty(CoreModeMenu::getParent, dto.getParent())
                .eqNotEmpty(CoreModeMenu::getIsAuth, dto.getIsAuth())
                .eqNotEmpty(CoreModeMenu::getMGroupId, dto.getMGroupId())
                .likeColumns(dto, CoreModeMenu::getName)
                .eq(CoreModeMenu::getIsDeleted, 0)
                .orderByAsc(CoreModeMenu::getSort);
        Page<CoreModeMenu> page = coreMenuService.page(dto.pageObj(), wrapper);
        List<CoreModeMenuListVo> coreModeMenuListVos = BeanUtil.copyToList(page.getRecords(), CoreModeMenuListVo.class);
        // Each row costs one extra query, so a page of 20 menus runs 20 lookups.
        coreModeMenuListVos.forEach(group -> {
            // The match is on the enum's ext against the menu's mGroupId, not on its id, and type
            // is not filtered. limit 1 keeps selectOne from failing when several rows share an
            // ext.
            CoreConfigEnum coreConfigEnum = coreConfigEnumMapper.selectOne(new LambdaQueryWrapper<CoreConfigEnum>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreConfigEnum::getExt, group.getMGroupId())
                    .last("limit 1"));
            // Menus with no matching enum row keep a null groupName.
            if (ObjectUtil.isNotEmpty(coreConfigEnum)) {
                group.setGroupName(coreConfigEnum.getName());
            }
        });
        return respOK(coreModeMenuListVos, page.getTotal());
    }

}
