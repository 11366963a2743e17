package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.HlsqActivityRoom;

/**
 * <p>
 * 和乐社区-活动和房间关系表 Mapper 接口
 * </p>
 */
public interface HlsqActivityRoomMapper extends BaseMapper<HlsqActivityRoom> {

}
