/*
 * MyBatis-Plus mapper for CoreUserGreenChannel rows; saveBatchLstd passes the whole list to one
 * statement, bound as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGreenChannel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 绿色通道 Mapper 接口
 * </p>
 *
 */
public interface CoreUserGreenChannelMapper extends BaseMapper<CoreUserGreenChannel> {

    void saveBatchLstd(@Param("list") List<CoreUserGreenChannel> lstd);
}
