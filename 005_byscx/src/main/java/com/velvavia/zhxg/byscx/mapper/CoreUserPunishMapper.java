package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserPunish;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_punish 映射器
 */
public interface CoreUserPunishMapper extends BaseMapper<CoreUserPunish> {
    /**
     * 用户惩罚
     * @param list 用户惩罚
     */
    void saveBatchPunish(@Param("list")List<CoreUserPunish> list);

}
