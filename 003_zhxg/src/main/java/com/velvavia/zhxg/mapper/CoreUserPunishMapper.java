/*
 * Adds one batch insert of CoreUserPunish rows, bound as list, to the inherited MyBatis-Plus
 * operations.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserPunish;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserPunishMapper extends BaseMapper<CoreUserPunish> {

    void saveBatchPunish(@Param("list") List<CoreUserPunish> punish);
}
