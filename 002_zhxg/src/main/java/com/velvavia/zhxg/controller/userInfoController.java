/*
 * REST endpoints under /zuul/user that assemble profile data for a user and the header data of the
 * admin pages. cus starts from the cached user, fills gaps from the database, and then adds flags
 * and names from the operator, leader, counselor, job, dynamic and term tables into one map.
 * loginInfo reads system configuration by key, falls back from a service-specific key to a general
 * one, and embeds the current user's cus result; userJob and getValue are helpers for these.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.mapper.CoreConfigSystemMapper;
import com.velvavia.core.mapper.CoreJobUserMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigSystem;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTerm;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.NoDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.UserLeaderVo;
import com.velvavia.zhxg.service.CoreModeTermService;
import com.velvavia.zhxg.service.CoreUserDynamicService;
import com.velvavia.zhxg.service.CoreUserLeaderService;
import com.velvavia.zhxg.service.CoreUserService;
import com.velvavia.zhxg.service.CoreUserTypeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/zuul/user")
public class userInfoController {

    @Resource
    CoreUserService coreUserService;
    @Resource
    RedisDataService redisDataService;
    @Resource
    CoreConfigSystemMapper coreConfigSystemMapper;

    @Resource
    @Lazy
    CoreUserDynamicService coreUserDynamicService;

    @Resource
    @Lazy
    CoreUserTypeService coreUserTypeService;
    @Resource
    @Lazy
    CoreUserLeaderService coreUserLeaderService;

    @Resource
    CoreModeTermService coreModeTermService;

    @Resource
    CoreJobUserMapper coreJobUserMapper;

    /**
     * 获取用户信息，未传编号时为当前用户
     */
    @GetMapping(value = "/cus")
    public ApiResp<Map<String, Object>> cus(NoDTO dto) {
        String userId = TsTokenConfig.get().getId();
        RedisUser user;
        // An empty number means the caller's own profile, so the token's user id is used;
        // otherwise the given number is looked up.
        if (StrUtil.isEmpty(dto.getNo())) {
            user = redisDataService.getUser(userId, false);
        } else {
            user = redisDataService.getUser(dto.getNo(), false);
        }
        if (ObjectUtil.isEmpty(user)) {
            throw new ApiException("用户不存在");
        }
        // When the cached entry lacks enumType, enumType and the type flag are loaded from the
        // user and user-type tables and set on the returned user.
        if(StrUtil.isEmpty(user.getEnumType())){
            CoreUser byId = coreUserService.getById(user.getId());
            if(ObjectUtil.isNotEmpty(byId)){
                user.setEnumType(byId.getEnumType());
                CoreUserType userType = coreUserTypeService.getById(byId.getTypeId());
                if(ObjectUtil.isNotEmpty(userType)){
                    user.setType(Convert.toStr(userType.getFlag()));
                }
            }
        }

        // A stored avatar path gets the /base prefix, so "/img/a.png" becomes "/base/img/a.png";
        // an empty avatar is left as is.
        if (StrUtil.isNotEmpty(user.getAvatar())) {
            user.setAvatar(StrUtil.format("/base{}", user.getAvatar()));
        }
        CoreUserOps ops = coreUserService.getCoreUserOpsMapper().selectOne(new LambdaQueryWrapper<CoreUserOps>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserOps::getUserId, user.getId())
                .last("limit 1"));
        Map<String, Object> bean = BeanUtil.beanToMap(user);
        // is_super is 0 when the user has no undeleted operator row.
        bean.put("is_super", ObjectUtil.isNotEmpty(ops) ? ops.getIsSuper() : 0);
        //类型为2的用户：查询其班主任及各类辅导员
        if(StrUtil.equals("2",user.getType())){
            // Each person found is written as name(number), and the counselor types map to the
            // keys gradeFdy, teacher and jxFdy; a person not found leaves that key out of the map.
            UserLeaderVo typeBzr = coreUserLeaderService.getBaseMapper().getTypeBzr(user.getId());
            if(ObjectUtil.isNotEmpty(typeBzr)){
                bean.put("bzr",StrUtil.format("{}({})",typeBzr.getName(),typeBzr.getNo()));
            }
            List<String> fdyTypes = CollUtil.newArrayList("grade", "duty", "jx");
            for (String fdyType : fdyTypes) {
                UserLeaderVo counselor = coreUserLeaderService.getBaseMapper().getTypeCounselor(user.getId(),fdyType);
                if(ObjectUtil.isNotEmpty(counselor)){
                    if(StrUtil.equals(fdyType,"grade")){
                        bean.put("gradeFdy",StrUtil.format("{}({})",counselor.getName(),counselor.getNo()));
                    }
                    if(StrUtil.equals(fdyType,"duty")){
                        bean.put("teacher",StrUtil.format("{}({})",counselor.getName(),counselor.getNo()));
                    }
                    if(StrUtil.equals(fdyType,"jx")){
                        bean.put("jxFdy",StrUtil.format("{}({})",counselor.getName(),counselor.getNo()));
                    }
                }
            }
        }
        // userJob returns null when the user has no jobs, which the contains checks below treat as
        // holding no job, giving isFdy 0 and isBzr 0.
        List<String> list = userJob(user.getId());
        //用户拥有职位id包含class_fdy则该用户为辅导员返回值 isFdy 值为1，否则为0
        if(CollUtil.contains(list,"class_fdy")){
            bean.put("isFdy",1);
        }else{
            bean.put("isFdy",0);
        }
        //用户拥有职位id包含class_bzr则该用户为班主任返回值 isBzr 值为1；都不包含时为0
        if(CollUtil.contains(list,"class_bzr")){
            bean.put("isBzr",1);
        }else if(!CollUtil.contains(list,"class_fdy")){
            // A counselor without class_bzr matches neither branch, so isBzr is left out of the
            // map entirely.
            bean.put("isBzr",0);
        }
        //用户类型值为1的为老师
        bean.put("isTeacher",StrUtil.equals(user.getType(),"1") ? 1 : 0);
        // The user is read again here, so a user present in the cache but absent from the user
        // table fails at this point.
        CoreUser coreUser = coreUserService.getById(user.getId());
        if(ObjectUtil.isEmpty(coreUser)){
            throw new ApiException("用户不存在");
        }
        if(StrUtil.isNotEmpty(coreUser.getDynamicId())){
            CoreUserDynamic byId = coreUserDynamicService.getById(coreUser.getDynamicId());
            if(ObjectUtil.isNotEmpty(byId)){
                bean.put("dynamic",byId.getName());
            }
        }
        //学年学期、 第多少周
        List<CoreModeTerm> data =  coreModeTermService.list(new TLambdaQueryWrapper<CoreModeTerm>().eq(DaoBase::getIsDeleted,0).orderByDesc(CoreModeTerm::getYears).orderByAsc(CoreModeTerm::getCode));
        for (CoreModeTerm datum : data) {
            if(DateUtil.isIn(DateUtil.date(),datum.getStartTime(),datum.getEndTime())){
                // Week numbers start at 1: ten days after the start time, betweenWeek gives 1
                // whole week and the result is week 2.
                long weeks = DateUtil.betweenWeek(datum.getStartTime(), DateUtil.date(), false)+1;
                bean.put("term",datum.getYears() + datum.getTerm() + "第" + weeks + "周");
            }
        }
        return ApiResp.respOK(bean);
    }

    /**
     * 后台头部信息
     * */
    @GetMapping(value = "/header/info")
    public ApiResp<Map<String,Object>> loginInfo(String service){
        // A null or empty service becomes "", so the specific keys become manager_web_title_ and
        // manager_web_logo_, and unless such keys exist the general keys apply.
        service = StrUtil.emptyToDefault(service,"");
        Map<String,Object> map = new HashMap<>();
        //查询全部系统配置，按configKey取值
        Map<Object, CoreConfigSystem> systemMap = CollUtil.fieldValueMap(coreConfigSystemMapper.selectList(new LambdaQueryWrapper<CoreConfigSystem>().eq(DaoBase::getIsDeleted, 0)),"configKey");
        //名称
        CoreConfigSystem titleSystem = systemMap.get("manager_web_title_"+service);
        //logo
        CoreConfigSystem logoSystem = systemMap.get("manager_web_logo_"+service);
        //头部色调
        CoreConfigSystem headTone = systemMap.get("manager_head_tone");
        //头部图片
        CoreConfigSystem headImage = systemMap.get("manager_head_image");

        // Title and logo try the service-specific key, then the general key, and finally an empty
        // config object, so a missing setting yields that object's value instead of a null pointer
        // error.
        map.put("title",getValue(titleSystem,getValue(systemMap.get("manager_web_title"),new CoreConfigSystem())).getConfigVal());
        map.put("logo",getValue(logoSystem,getValue(systemMap.get("manager_web_logo"),new CoreConfigSystem())).getConfigVal());
        // The header embeds the current user's profile by calling cus with an empty number, so a
        // user-not-found error from cus fails this request too.
        map.put("userInfo", cus(new NoDTO()).getData());
        map.put("backGroundColor",getValue(headTone,getValue(systemMap.get("manager_head_tone"),new CoreConfigSystem())).getConfigVal());
        map.put("headImage",getValue(headImage,getValue(systemMap.get("manager_head_image"),new CoreConfigSystem())).getConfigVal());
        return ApiResp.respOK(map);
    }

    /**
     * 方法设置默认值
     * */
    public CoreConfigSystem getValue(CoreConfigSystem system,CoreConfigSystem acquiesce){
        // Returns system unless it is null, in which case acquiesce is returned unchanged, even if
        // it is null too.
        if(system == null){
            system = acquiesce;
        }
        return system;
    }
    /**
     * 获取用户拥有的职位
     * */
    public List<String> userJob( String userId){
        //查询用户职位表根据用户id和删除标识
        List<CoreJobUser> jobUsers = coreJobUserMapper.selectList(new QueryWrapper<CoreJobUser>().eq("is_deleted", 0).eq("user_id", userId));
        // Rows are filtered on is_deleted 0 and the user id; no rows gives null rather than an
        // empty list, and otherwise the distinct job ids are returned.
        if(CollUtil.isEmpty(jobUsers)){
            return null;
        }
        //返回职位id集合
        return jobUsers.stream().map(CoreJobUser::getJobId).distinct().collect(Collectors.toList());
    }
}
