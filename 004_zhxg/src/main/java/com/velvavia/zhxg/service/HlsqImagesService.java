/*
 * Pages through cover image records, filtering by whichever DTO criteria are non-blank and
 * ordering newest first, then copies each entity into a view object by matching property names.
 * edit copies the DTO into an entity the same way, inserting it when its id is blank and otherwise
 * updating the row with that id.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.HlsqImagesMapper;
import com.velvavia.zhxg.pojos.dao.HlsqImages;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqImagesDTO;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqImagesVo;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 活力社区封面图服务类
 */
@Service
public class HlsqImagesService extends ServiceImpl<HlsqImagesMapper, HlsqImages> {

    /**
     * 分页查询封面图列表
     *
     * @param dto 查询参数
     * @return 分页结果
     */
    public Page<HlsqImagesVo> pageList(HlsqImagesDTO dto) {
        // Each condition below is added only when its DTO field is non-blank, so an empty DTO
        // matches every row.
        QueryWrapper<HlsqImages> queryWrapper = new QueryWrapper<>();
        
        // 场景NO查询
        if (StrUtil.isNotBlank(dto.getCampus())) {
            queryWrapper.eq("campus", dto.getCampus());
        }
        
        // 楼栋NO查询
        if (StrUtil.isNotBlank(dto.getBuilding())) {
            queryWrapper.eq("building", dto.getBuilding());
        }
        
        // 房号查询
        if (StrUtil.isNotBlank(dto.getRoomNumber())) {
            queryWrapper.eq("room_number", dto.getRoomNumber());
        }
        
        // 房间名称模糊查询
        if (StrUtil.isNotBlank(dto.getRoomName())) {
            // like wraps the value in wildcards on both sides, so "lab" matches any room name
            // containing it.
            queryWrapper.like("room_name", dto.getRoomName());
        }
        
        // 活动名称模糊查询
        if (StrUtil.isNotBlank(dto.getActivityName())) {
            queryWrapper.like("activity_name", dto.getActivityName());
        }
        
        // 按创建时间倒序
        queryWrapper.orderByDesc("create_time");
        
        // Page number and size come from the DTO, and page() fills in the records and total for
        // that page.
        Page<HlsqImages> page = dto.pageObj();
        Page<HlsqImages> imagesPage = page(page, queryWrapper);
        
        // 转换为VO
        Page<HlsqImagesVo> resultPage = new Page<>();
        // The paging figures are copied unchanged, so the result differs from the queried page
        // only in its record type.
        resultPage.setCurrent(imagesPage.getCurrent());
        resultPage.setSize(imagesPage.getSize());
        resultPage.setTotal(imagesPage.getTotal());
        
        List<HlsqImagesVo> voList = imagesPage.getRecords().stream()
                .map(item -> {
                    HlsqImagesVo vo = new HlsqImagesVo();
                    // Only properties with matching names are copied; view object fields with no
                    // entity counterpart keep their defaults.
                    BeanUtil.copyProperties(item, vo);
                    return vo;
                })
                .collect(Collectors.toList());
        
        resultPage.setRecords(voList);
        
        return resultPage;
    }

    /**
     * 新增或修改封面图
     *
     * @param dto 封面图参数
     */
    public void edit(HlsqImagesDTO dto) {
        // 转换为实体
        HlsqImages images = new HlsqImages();
        // The id is copied too, so a non-blank id targets that row; if no such row exists,
        // updateById changes nothing and no insert happens.
        BeanUtil.copyProperties(dto, images);
        
        // 判断是新增还是修改
        if (StrUtil.isNotBlank(dto.getId())) {
            // 修改
            updateById(images);
        } else {
            // 新增
            save(images);
        }
    }
}
