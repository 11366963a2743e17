/*
 * Serves the signed-in manager's profile and the admin page's branding over HTTP GET. The profile
 * handler takes a cached user, fills in missing type data from the database, then merges flags and
 * names from operator, leader, job, dynamic and term lookups into one map. The info handler loads
 * the non-deleted system config rows into a map keyed by config key. It picks title and logo for
 * the requested service, falling back to generic keys, and embeds the caller's profile from the
 * first handler.
 */
package com.velvavia.zhxg.controller.manager.old;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.mapper.CoreConfigSystemMapper;
import com.velvavia.core.pojos.dao.CoreConfigSystem;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.controller.api.ApiUserController;
import com.velvavia.zhxg.controller.manager.recent.ManagerModeTermController;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTerm;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.NoDTO;
import com.velvavia.zhxg.pojos.dto.manager.CoreModeTermDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.UserLeaderVo;
import com.velvavia.zhxg.service.CoreUserDynamicService;
import com.velvavia.zhxg.service.CoreUserLeaderService;
import com.velvavia.zhxg.service.CoreUserService;
import com.velvavia.zhxg.service.CoreUserTypeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/login")
public class ManagerLoginController {
    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreConfigSystemMapper coreConfigSystemMapper;
    /**
     * Lazy injection hands these fields a proxy, so each real bean is resolved on first use rather
     * than when this controller is built.
     */
    @Resource
    @Lazy
    CoreUserDynamicService coreUserDynamicService;
    @Resource
    @Lazy
    CoreUserTypeService coreUserTypeService;
    @Resource
    @Lazy
    CoreUserLeaderService coreUserLeaderService;

    /**
     * The term controller is called as an ordinary bean so that its paging query can be reused for
     * the current-term label.
     */
    @Resource
    @Lazy
    ManagerModeTermController managerModeTermController;
    /**
     * Builds a map of the user's bean properties plus is_super, isFdy, isTeacher and usually
     * isBzr, with bzr, gradeFdy, teacher, jxFdy, dynamic and term added only when their lookups
     * find data; it throws ApiException when the user cannot be found.
     */
    @GetMapping("/user/cus")
    public ApiResp<Map<String, Object>> cus(NoDTO dto) {
        Map<String, Object> bean = null;
        String userId = TsTokenConfig.get().getId();
        RedisUser user;
        // An empty number means the caller's own token id is the lookup key; otherwise the given
        // number is passed to the same cache call instead.
        if (StrUtil.isEmpty(dto.getNo())) {
            user = coreUserService.getRedisDataService().getUser(userId, false);
        } else {
            user = coreUserService.getRedisDataService().getUser(dto.getNo(), false);
        }
        if (ObjectUtil.isEmpty(user)) throw new ApiException("用户不存在");
        // The database is read only when the cached enum type is blank; the type then becomes the
        // type flag as text, so flag 2 becomes "2", which the leader check below compares against.
        if (StrUtil.isEmpty(user.getEnumType())) {
            CoreUser coreUser = coreUserService.getById(user.getId());
            if (ObjectUtil.isNotEmpty(coreUser)) {
                user.setEnumType(coreUser.getEnumType());
                CoreUserType userType = coreUserTypeService.getById(coreUser.getTypeId());
                if (ObjectUtil.isNotEmpty(userType)) {
                    user.setType(Convert.toStr(userType.getFlag()));
                }
            }
        }
        if (StrUtil.isNotEmpty(user.getAvatar())) {//附件
            user.setAvatar(coreUserService.getGlobalConfig().buildPath(user.getAvatar()));
        }
        // The raw limit 1 keeps selectOne to at most one row if duplicates exist; with no row,
        // is_super falls back to 0.
        CoreUserOps ops = coreUserService.getCoreUserOpsMapper().selectOne(new LambdaQueryWrapper<CoreUserOps>()
                .eq(CoreUserOps::getIsDeleted, 0)
                .eq(CoreUserOps::getUserId, user.getId())
                .last("limit 1"));
        bean = BeanUtil.beanToMap(user);
        bean.put("is_super", ObjectUtil.isNotEmpty(ops) ? ops.getIsSuper() : 0);
        if (StrUtil.equals("2", user.getType())) {
            UserLeaderVo typeBzr = coreUserLeaderService.getBaseMapper().getTypeBzr(user.getId());
            if (ObjectUtil.isNotEmpty(typeBzr)) {
                // Formats as name then number in brackets, so name A and number 1001 give
                // "A(1001)".
                bean.put("bzr", StrUtil.format("{}({})", typeBzr.getName(), typeBzr.getNo()));
            }
            // Each leader kind is queried separately: grade fills gradeFdy, duty fills teacher and
            // jx fills jxFdy, and a kind with no result leaves its key out.
            List<String> fdyTypes = CollUtil.newArrayList("grade", "duty", "jx");
            for (String fdyType : fdyTypes) {
                UserLeaderVo typeCounselor = coreUserLeaderService.getBaseMapper().getTypeCounselor(user.getId(), fdyType);
                if (ObjectUtil.isNotEmpty(typeCounselor)) {
                    if (StrUtil.equals(fdyType, "grade")) {
                        bean.put("gradeFdy", StrUtil.format("{}({})", typeCounselor.getName(), typeCounselor.getNo()));
                    }
                    if (StrUtil.equals(fdyType, "duty")) {
                        bean.put("teacher", StrUtil.format("{}({})", typeCounselor.getName(), typeCounselor.getNo()));
                    }
                    if (StrUtil.equals(fdyType, "jx")) {
                        bean.put("jxFdy", StrUtil.format("{}({})", typeCounselor.getName(), typeCounselor.getNo()));
                    }
                }
            }
        }
        IdDTO idDTO = new IdDTO();
        idDTO.setId(user.getId());
        // The job list comes from the API user controller, fetched from the Spring context at call
        // time.
        List<String> list = SpringUtil.getBean(ApiUserController.class).userJob(idDTO).getData();
        if (CollUtil.contains(list, "class_fdy")) {
            bean.put("isFdy", 1);
        } else {
            bean.put("isFdy", 0);
        }
        // class_bzr gives 1 and neither job gives 0, but class_fdy without class_bzr leaves isBzr
        // unset.
        if (CollUtil.contains(list, "class_bzr")) {
            bean.put("isBzr", 1);
        } else if (!CollUtil.contains(list, "class_fdy")) {
            bean.put("isBzr", 0);
        }
        bean.put("isTeacher", StrUtil.equals(user.getType(), "1") ? 1 : 0);
        // The user is read again from the database here, and a cached user with no row now fails
        // even though the earlier type step let it pass.
        CoreUser user1 = coreUserService.getById(user.getId());
        if (ObjectUtil.isEmpty(user1)) throw new ApiException("用户不存在");
        if (StrUtil.isNotEmpty(user1.getDynamicId())) {
            CoreUserDynamic dynamic = coreUserDynamicService.getById(user1.getDynamicId());
            if (ObjectUtil.isNotEmpty(dynamic)) {
                bean.put("dynamic", dynamic.getName());
            }
        }
        CoreModeTermDTO termDTO = new CoreModeTermDTO();
        // A page size of -1 is what the term paging call receives; every term it returns is then
        // scanned.
        termDTO.setPageSize(-1L);
        List<CoreModeTerm> data = managerModeTermController.termPage(termDTO).getData();
        for (CoreModeTerm term : data) {
            // When several terms contain today, the last match overwrites the label. Weeks are
            // whole weeks since the start plus one, so ten days in gives 1 + 1 = week 2.
            if (DateUtil.isIn(DateUtil.date(), term.getStartTime(), term.getEndTime())) {
                //获取当前日期属于第几周
                long weeks= DateUtil.betweenWeek(term.getStartTime(), DateUtil.date(), false)+1;
                bean.put("term", term.getYears() + term.getTerm() + "第" + weeks + "周");
            }
        }
        return ApiResp.respOK(bean);
    }

    @GetMapping("/userInfo")
    public ApiResp<Map<String, Object>> loginInfo(String service) {
        // A null or empty service becomes "", so the keys looked up end in an underscore, such as
        // manager_web_title_.
        service = StrUtil.emptyToDefault(service, "");
        Map<String, Object> map = new HashMap<>();
        // Rows sharing a config key collapse to one entry in this map.
        Map<Object, CoreConfigSystem> systemMap = CollUtil.fieldValueMap(coreConfigSystemMapper.selectList(
                new LambdaQueryWrapper<CoreConfigSystem>().eq(CoreConfigSystem::getIsDeleted, 0)
        ), "configKey");
        CoreConfigSystem titleSystem = systemMap.get("manager_web_title_" + service);
        CoreConfigSystem logoSystem = systemMap.get("manager_web_logo_" + service);
        CoreConfigSystem headTone = systemMap.get("manager_head_tone");
        CoreConfigSystem headImage = systemMap.get("manager_head_image");
        // Tries the service-specific key, then the generic key, then a blank config object, so
        // reading configVal never hits a null row.
        map.put("title", getValue(titleSystem, getValue(systemMap.get("manager_web_title"), new CoreConfigSystem())).getConfigVal());
        map.put("logo", getValue(logoSystem, getValue(systemMap.get("manager_web_logo"), new CoreConfigSystem())).getConfigVal());
        // Calls the profile handler with an empty number, so this is the token holder's own
        // profile, and its exception fails the whole response.
        map.put("userInfo", cus(new NoDTO()).getData());
        // Both levels look up the same key here, so the result is that row or the blank object.
        map.put("backGroundColor", getValue(headTone, getValue(systemMap.get("manager_head_tone"), new CoreConfigSystem())).getConfigVal());
        map.put("headImage", getValue(headImage, getValue(systemMap.get("manager_head_image"), new CoreConfigSystem())).getConfigVal());
        return ApiResp.respOK(map);
    }

    /**
     * Returns the second argument only when the first is null.
     */
    public CoreConfigSystem getValue(CoreConfigSystem system, CoreConfigSystem acquiesce) {
        return system == null ? acquiesce : system;
    }

}
