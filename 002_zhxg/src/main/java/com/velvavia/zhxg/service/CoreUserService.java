/*
 * Resolves a user's login, menu and managed-student data from database tables and the Redis user
 * cache. userLogin finds an undeleted user by uppercased number and only returns it when a
 * matching ops row exists. groupListVos builds a filtered menu query, runs it through the organ
 * service's mapper, then passes the rows to handleMenu. handleMenu groups the rows and calls
 * handleUrl to rewrite each link. managerClass and getRedisUsers both read the current token's
 * user, so they must run inside a request that carries a token.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.useragent.UserAgent;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.config.VelvaviaAppConfig;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.mapper.CoreUserOpsMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;
import com.velvavia.zhxg.pojos.vo.app.ResponsibleCassVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupListVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupMenuVo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 首先查询表管理员是否存在，获取到密码，若不存在配置默认密码
 */

@Service
public class CoreUserService extends TsServiceBase<CoreUserMapper, CoreUser> {
    @Resource
    EncryptConfig encryptConfig;
    @Resource
    GlobalConfig globalConfig;
    @Resource
    RedisDataService redisDataService;
    @Resource
    CoreModeOrganService coreModeOrganService;
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;
    @Resource
    CoreUserOpsMapper coreUserOpsMapper;
    @Resource
    CoreUserLeaderService coreUserLeaderService;
    @Resource
    VelvaviaAppConfig velvaviaAppConfig;

    /**
     * 判断用户是否是管理员
     * @param userId 用户id
     * @param isSuper 是否为超级管理员
     */
    public boolean isUserOps(String userId,boolean isSuper){
        // When isSuper is false the is_super condition is dropped, so any undeleted ops row for
        // the user counts.
        CoreUserOps coreUserOps = coreUserOpsMapper
                .selectOne(new QueryWrapper<CoreUserOps>()
                        .eq("user_id",userId)
                        .eq(isSuper,"is_super",1)
                        .eq("is_deleted",0)
                );
        return coreUserOps != null;
    }


    /**
     * 用户登录 教工号/学号检索用户
     */
    public CoreUser userLogin(String userNo,String passwd){
        // The number is uppercased before matching, so a null userNo fails here.
        CoreUser coreUser = getOne(new LambdaQueryWrapper<CoreUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUser::getNo, userNo.toUpperCase())
                .last("limit 1"));
        if (ObjectUtil.isEmpty(coreUser)) return null;
        // 查询管理员是否存在，存在则获取配置的密码，不存在则不能以密码登录
        CoreUserOps ops = coreUserOpsMapper.selectOne(new LambdaQueryWrapper<CoreUserOps>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserOps::getUserId, coreUser.getId())
                .last("limit 1"));
        // A user with no undeleted ops row cannot log in by password, even if the user row exists.
        if (ops == null) return null;
        // 密码验证
        encryptConfig.passwdVerify(passwd,ops.getPassword());
        return coreUser;
    }

    /**
     * 获取菜单列表
     */
    public List<GroupListVo> groupListVos(TokenBean bean, String name, UserAgent userAgent){
        String userId = bean.getId();
        String no = bean.getExtra();
        // 提供默认权限
        boolean userOps = isUserOps(userId,true);
        // Clearing userId skips the per-user auth and user_type filters below, so super admins see
        // every enabled menu for the platform.
        if (userOps) userId = null;
        // 为查询做准备
        QueryWrapper<GroupMenuVo> queryWrapper = new QueryWrapper<GroupMenuVo>()
                .eq("cmm.is_deleted", 0) // 查找未删除的元素
                .eq("cmm.level", 1) // 查找组名
                .like(StrUtil.isNotEmpty(name), "cmm.name", name)
                .eq("cmm.is_enable", 1)
                // 平台判断
                .and(e->{
                    // Type 0 menus show on both platforms, while type 2 is mobile-only and type 1
                    // is PC-only.
                    e.eq("cmm.type",0).or().eq("cmm.type",userAgent.isMobile() ? 2:1);
                });
        if (StrUtil.isNotEmpty(userId)){
            RedisUser user = getRedisDataService().getUser(userId, false);
            // Menus with is_auth = 1 need a cur row for this user, while the rest pass. The having
            // clause keeps user_type 0, plus the user's own type when it is set. When the type is
            // empty the {0} parameter is still passed but never referenced.
            queryWrapper.apply("if (cmm.is_auth = 1,cur.user_id = {0},1 = 1)", userId)
                    .having("cmm.user_type=0 "+(StrUtil.isEmpty(user.getType())?"":" or cmm.user_type={0}"), user.getType());
        }
        List<GroupMenuVo> menu = getCoreModeOrganService().getBaseMapper().getMenu(queryWrapper);
        // 处理为层级
        List<CoreConfigEnum> list = coreConfigEnumMapper.selectList(new LambdaQueryWrapper<CoreConfigEnum>()
                .eq(CoreConfigEnum::getType, "menu_group")
                .eq(DaoBase::getIsDeleted,0));
        // The form value, "mobile" or "pc", is later appended to links as the to parameter.
        return handleMenu(list,menu,no,userAgent.isMobile()?"mobile":"pc");
    }


    /**
     * 循环，处理为层级
     */
    public List<GroupListVo> handleMenu(
            List<CoreConfigEnum> list, List<GroupMenuVo> menu,
            String no,String form){
        List<GroupListVo> groupListVos = new ArrayList<>(10);
        // Groups come out in the order of the menu_group enum list, and a menu is matched when its
        // group id equals the enum's ext.
        list.forEach(group->{
            List<GroupMenuVo> groupMenuVos = new ArrayList<>(20);
            for (GroupMenuVo vo:menu){
                // 处理跳转的链接
                handleUrl(vo,no,form);
                if (StrUtil.equals(group.getExt(),vo.getMGroupId())){
                    groupMenuVos.add(vo);
                }
            }
            // Groups with no matching menus are left out, so an empty menu list yields an empty
            // result.
            if (CollUtil.isNotEmpty(groupMenuVos)){
                GroupListVo groupListVo = BeanUtil.copyProperties(group, GroupListVo.class);
                groupListVo.setGroupMenuVos(groupMenuVos);
                groupListVos.add(groupListVo);
            }
        });
        return groupListVos;
    }

    /**
     * 处理跳转的url
     */
    public void handleUrl(GroupMenuVo vo,String no,String form){
        if (StrUtil.isNotEmpty(vo.getTargetUrl())){
            // True when the URL does not yet carry a to= parameter.
            boolean containsTO = !vo.getTargetUrl().contains("to=");
            if (vo.getTargetUrl().contains("{}")){
                vo.setTargetUrl(StrUtil.format(vo.getTargetUrl()+"{}",no,containsTO?("&to="+form):""));
            }else {
                String s = containsTO ? "?to="+form:"";
                vo.setTargetUrl(vo.getTargetUrl()+s);
            }
        }
    }




    public ResponsibleCassVo managerClass(){
        String userId = TsTokenConfig.get().getId();
        RedisUser user = redisDataService.getUser(userId, false);
        ResponsibleCassVo vo = new ResponsibleCassVo();
        // 得到所管理的用户
        List<RedisUser> users = getRedisUsers("class_fdy");
        // When no users are found, the result is returned with its counts unset.
        if (CollUtil.isEmpty(users)) return vo;
        // 只保留指定类型的学生
        CollUtil.filter(users,e->StrUtil.equals("1",e.getEnumType()) ||
                StrUtil.equals("2",e.getEnumType()) ||
                StrUtil.equals("5",e.getEnumType()) ||
                StrUtil.equals("16",e.getEnumType())
        );
        List<String> stringList = users.stream().map(RedisUser::getTypeName).collect(Collectors.toList());
        // Counts only users whose type name is exactly "本科生".
        vo.setBksCount(stringList.stream().filter(e-> StrUtil.equals(e,"本科生")).count());
        // This count comes from the configured status lookup for the current user's number, not
        // from the filtered list.
        vo.setYjsCount(velvaviaAppConfig.statusCount(user.getNo()).getNum());
        // Counts distinct non-empty class names. Users in classes A, A and an empty name give 1.
        vo.setClassCount(users.stream().map(RedisUser::getClassName).filter(CharSequenceUtil::isNotEmpty).distinct().count());
        return vo;
    }

    /**
     * 通过角色获取用户
     */
    public List<RedisUser> getRedisUsers(String jobId){
        // Selects student ids that the current token user leads under a duty-type relation for the
        // given job id, restricted to undeleted rows on both tables.
        List<String> list = coreUserLeaderService.getBaseMapper().getStudentIds(
                new QueryWrapper<CoreUserLeader>()
                        .eq("cul.user_id",TsTokenConfig.get().getId())
                        .eq("cul.is_deleted",0)
                        .eq("cu.is_deleted",0)
                        .eq("cul.type","duty")
                        .in("cu.enum_type",CollUtil.newArrayList("1","2","5","16"))
                        .eq("cul.job_id",jobId));
        // Returns a new mutable list so callers such as managerClass can filter it in place.
        if (CollUtil.isEmpty(list)) return new ArrayList<>();
        return redisDataService.getUser(list);
    }



////////////////自动注入////////////////
    public EncryptConfig getEncryptConfig() {
        return encryptConfig;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public RedisDataService getRedisDataService() {
        return redisDataService;
    }

    public CoreConfigEnumMapper getCoreConfigEnumMapper() {
        return coreConfigEnumMapper;
    }

    public CoreUserOpsMapper getCoreUserOpsMapper() {
        return coreUserOpsMapper;
    }

    public CoreUserLeaderService getCoreUserLeaderService() {
        return coreUserLeaderService;
    }

    public VelvaviaAppConfig getVelvaviaAppConfig() {
        return velvaviaAppConfig;
    }

    /**
     * groupListVos reaches the menu mapper through this accessor.
     */
    public CoreModeOrganService getCoreModeOrganService() {
        return coreModeOrganService;
    }
}
