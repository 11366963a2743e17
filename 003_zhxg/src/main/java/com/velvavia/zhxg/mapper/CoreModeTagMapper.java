/*
 * MyBatis-Plus mapper for CoreModeTag rows, adding four parameterless queries that each return
 * SyncUserVo rows.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTag;
import com.velvavia.zhxg.pojos.vo.SyncUserVo;

import java.util.List;

/**
 * <p>
 * 数据标签表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeTagMapper extends BaseMapper<CoreModeTag> {

    List<SyncUserVo> syncOldGatDate();

    List<SyncUserVo> syncOldSwytDate();

    List<SyncUserVo> syncOldJxrysDate();

    List<SyncUserVo> syncOldJhsDate();

}
