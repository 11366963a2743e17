package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.SgGovernmentBonus;
import com.velvavia.zhxg.pojos.vo.government.GovernmentListVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 政府表彰 Mapper 接口
 * </p>
 */
public interface SgGovernmentBonusMapper extends BaseMapper<SgGovernmentBonus> {

    /**
     * 政府表彰列表
     * @param pages 分页对象
     * @param ew 查询条件
     * @return 政府表彰列表
     */
    Page<GovernmentListVo> governmentList(Page<GovernmentListVo>pages,@Param(Constants.WRAPPER) QueryWrapper<SgGovernmentBonus>ew);
}
