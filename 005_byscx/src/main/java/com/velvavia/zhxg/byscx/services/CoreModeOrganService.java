/*
 * Builds one paged organisation query from an OrganDTO: optional equality filters on the used
 * flag, type, parent and level, a not-deleted rule, ascending sort, an optional keyword prefix
 * match, and, for level 1 with authority set, a limit to the organisation numbers the mapper
 * reports for the user. The finished wrapper goes to the mapper's organPage, whose SQL must expose
 * the cmo and cmo2 aliases named here.
 */
package com.velvavia.zhxg.byscx.services;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.byscx.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDTO;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 院校组织表，包括班级，年级，学院，班级领导 服务类
 * </p>
 *
 */
@Service
public class CoreModeOrganService extends ServiceImpl<CoreModeOrganMapper, CoreModeOrgan> {

    public Page<OrganPageVo> organPage(OrganDTO dto) {
        QueryWrapper<OrganPageVo> queryWrapper = new TQueryWrapper<OrganPageVo>()
                .eqNotEmpty("cmo.is_used", dto.getIsUsed())
                .eqNotEmpty("cmo.type", dto.getType())
                .eqNotEmpty("cmo.parent", dto.getParent())
                .eqNotEmpty("cmo.level", dto.getLevel())
                .eq("cmo.is_deleted", 0)
                .orderByAsc("cmo.sort");
        // The keyword is wrapped in and(...) so its OR stays grouped: a row must pass every other
        // filter and then match either name by prefix, as in 'abc%'.
        if (StrUtil.isNotEmpty(dto.getKeyword())) {
            queryWrapper.and(e -> e.likeRight("cmo.name", dto.getKeyword())
                    .or()
                    .likeRight("cmo2.name", dto.getKeyword()));
        }
        // Scoping applies only when authority is TRUE, with null counted as false, and level is
        // exactly the string "1".
        if (Boolean.TRUE.equals(dto.getAuthority()) && StrUtil.equals(dto.getLevel(), "1")) {
            List<String> no = this.getBaseMapper().teacherAuthority(dto.getUserId());
            // With no permitted numbers, an empty page object is returned without querying, since
            // IN with an empty list is not valid SQL.
            if (CollUtil.isEmpty(no)) return dto.pageObj();
            queryWrapper.in("cmo.no", no);
        }
        return this.getBaseMapper().organPage(dto.pageObj(), queryWrapper);
    }
}
