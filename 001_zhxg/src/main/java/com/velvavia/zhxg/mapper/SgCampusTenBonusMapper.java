package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.SgCampusTenBonus;
import com.velvavia.zhxg.pojos.vo.campus.CampusListVo;
import com.velvavia.zhxg.pojos.vo.government.GovernmentListVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 校级十佳 Mapper 接口
 * </p>
 */
public interface SgCampusTenBonusMapper extends BaseMapper<SgCampusTenBonus> {

    /**
     * 校级十佳列表
     * @param pages 分页对象
     * @param ew 查询条件
     * @return Page<CampusListVo> 校级表彰列表
     */
    Page<CampusListVo> campusList(Page<GovernmentListVo>pages, @Param(Constants.WRAPPER) QueryWrapper<SgCampusTenBonus> ew);
}
