/*
 * Resolves user profiles by combining three sources: the local user table, a remote user API that
 * fills that table on demand, and a cached user record from RedisDataService. It also lists a
 * user's awards and exports a sheet of college recommendation results. The scholarship service
 * builds its views on getUser.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.mapper.SgUserMapper;
import com.velvavia.zhxg.pojos.dao.SgUser;
import com.velvavia.zhxg.pojos.dto.BonusListDTO;
import com.velvavia.zhxg.pojos.dto.user.ExportCollegeResultVo;
import com.velvavia.zhxg.pojos.vo.BonusListVo;
import com.velvavia.zhxg.pojos.vo.user.UserInfoVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 【个人中心】用户接口 服务类
 */
@Service
public class SgUserService extends ServiceImpl<SgUserMapper, SgUser> {

    @Resource
    GlobalConfig globalConfig;
    @Resource
    RedisDataService redisDataService;


    /**
     * 获取用户信息
     */
    @Transactional
    public UserInfoVo getUser(String no, String id, boolean flag) {
        // Each of no and id is used only when non-empty, and the highest id wins among matches;
        // with both empty this returns the newest live user.
        SgUser one = getOne(new LambdaQueryWrapper<SgUser>()
                .eq(StrUtil.isNotEmpty(no), SgUser::getNo, no)
                .eq(StrUtil.isNotEmpty(id), SgUser::getId, id)
                .eq(SgUser::getIsDeleted, 0)
                .orderByDesc(SgUser::getId)
                .last("limit 1"));
        // A local miss triggers a remote lookup by number, and a successful reply is saved so
        // later calls find it in the table; sex code "1" is stored as 男 and any other value as 女.
        if (one == null) {
            one = new SgUser();
            try {
                String body = HttpUtil.get(StrUtil.format("{}/api/user/get/info?no={}", globalConfig.getHost(), no));
                ApiResp<SgUser> bean = JSONUtil.toBean(body, new TypeReference<ApiResp<SgUser>>() {
                }.getType(), false);
                if (bean.successful()) {
                    one = bean.getData();
                    if (one != null) {
                        one.setSex(StrUtil.equals(one.getSex(), "1") ? "男" : "女");
                        saveOrUpdate(one);
                    }
                }
            } catch (Exception ex) {
                // Remote failures are only logged, so the caller still receives a profile built
                // from whatever was found.
                LogFactory.get().info(ex);
            }
        }
        UserInfoVo infoVo = BeanUtil.copyProperties(one, UserInfoVo.class);
        // copyProperties gives null when the remote reply carried no data, so an empty view is
        // used instead.
        if (infoVo == null) {
            infoVo = new UserInfoVo();
        }
        // The cached record is looked up by number when one is given, otherwise by id, and its
        // campus, college, class, major, grade, phone and id values override those from the table.
        RedisUser user = redisDataService.getUser(StrUtil.isNotEmpty(no) ? no : id, false);
        infoVo.setCampusName(user.getCampusName());
        infoVo.setCollegeName(user.getDepartmentName());
        infoVo.setClassName(user.getClassName());
        infoVo.setMajorName(user.getMajorName());
        infoVo.setGrade(user.getGrade());
        infoVo.setPhone(user.getPhone());
        infoVo.setUserId(user.getId());
        // With flag set, the remote record is fetched and saved again, but the view returned below
        // was already built, so the refresh shows up only in later calls.
        if (flag) {
            try {
                String body = HttpUtil.get(StrUtil.format("{}/api/user/get/info?no={}", globalConfig.getHost(), no));
                ApiResp<SgUser> bean = JSONUtil.toBean(body, new TypeReference<ApiResp<SgUser>>() {
                }.getType(), false);
                if (bean.successful()) {
                    one = bean.getData();
                    if (one != null) {
                        one.setSex(StrUtil.equals(one.getSex(), "1") ? "男" : "女");
                        saveOrUpdate(one);
                    }
                }
            } catch (Exception ex) {
                LogFactory.get().info(ex);
            }
        }
        return infoVo;
    }

    /**
     * Applies the optional filters to the user's awards from the mapper. With no filters every row
     * is kept, and with both set both must match. With one set, a row passes if it matches that
     * filter, or if its field for the unset filter is also null. Results come newest first by
     * date.
     */
    public List<BonusListVo> bonusList(BonusListDTO dto, String userId) {
        List<BonusListVo> list = baseMapper.bonusList(userId);
        return CollUtil.sort(CollUtil.filter(list, e -> {
            if (StrUtil.isEmpty(dto.getType()) && StrUtil.isEmpty(dto.getYearId())) {
                return true;
            }
            boolean b = StrUtil.equals(dto.getYearId(), e.getYearId());
            boolean b1 = StrUtil.equals(dto.getType(), e.getType());
            if (StrUtil.isNotEmpty(dto.getYearId()) && StrUtil.isNotEmpty(dto.getType())) {
                return b && b1;
            } else {
                return b || b1;
            }
        }), Comparator.comparing(BonusListVo::getDate).reversed());
    }

    public String exportCollegeResult(String yearId) {
        List<ExportCollegeResultVo> list = baseMapper.exportCollegeResult(yearId);
        Validator.validateFalse(CollUtil.isEmpty(list), "暂无数据无法导出");
        // A one-element array lets the lambda number rows 1, 2, 3 and so on, in mapper order.
        final int[] i = {1};
        list.forEach(e -> {
            e.setNumber(i[0]++);
            // College and grade for each row are taken from the cached user with that number.
            RedisUser user = redisDataService.getUser(e.getNo(), false);
            e.setCollegeName(user.getDepartmentName());
            e.setGrade(user.getGrade());
        });
        return ExcelUtils.exportList(list, ExportCollegeResultVo.class, "评奖评优推荐结果上报明细表", StrUtil.EMPTY, "评奖评优推荐结果上报明细表.xlsx");
    }
}
