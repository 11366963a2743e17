/*
 * Serves honor configuration records: a paged list filtered by name and sorted by the sort field,
 * an edit that copies a request DTO onto a new entity and then inserts or updates it, and a detail
 * lookup handed straight to a mapper query.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggHonorConfigMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfig;
import com.velvavia.zhxg.pojos.dto.approval.HonorConfigEditDTO;
import com.velvavia.zhxg.pojos.vo.approval.HonorConfigDetailVo;

import org.springframework.stereotype.Service;

@Service
public class SggHonorConfigService extends ServiceImpl<SggHonorConfigMapper, SggHonorConfig> {

    public Page<SggHonorConfig> honorConfigPage(PageDTO dto){
        // Only rows whose isDeleted is 0 are listed, in ascending sort order, and the page holds
        // entity objects as stored, with no view conversion.
        LambdaQueryWrapper<SggHonorConfig> lqw = new TLambdaQueryWrapper<SggHonorConfig>()
                .likeColumns(dto, SggHonorConfig::getName)
                .eq(DaoBase::getIsDeleted, 0)
                .orderByAsc(SggHonorConfig::getSort);
        return page(dto.pageObj(), lqw);
    }

    public void honorConfigEdit(HonorConfigEditDTO dto){
        SggHonorConfig honorConfig = new SggHonorConfig();
        // Properties whose names match are copied into the fresh entity, so saveOrUpdate inserts
        // when the copied id is null and otherwise updates or inserts by whether that id exists.
        BeanUtil.copyProperties(dto, honorConfig);
        saveOrUpdate(honorConfig);
    }

    public HonorConfigDetailVo honorConfigInfo(IdDTO params){
        return baseMapper.honorConfigInfo(params);
    }

}
