/*
 * MyBatis-Plus mapper for CoreUserCompetitionInfo rows; saveBatchCategory passes the whole list to
 * one statement, bound as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCompetitionInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 参赛项目表 Mapper 接口
 * </p>
 *
 */
public interface CoreUserCompetitionInfoMapper extends BaseMapper<CoreUserCompetitionInfo> {

    void saveBatchCategory(@Param("list") List<CoreUserCompetitionInfo> competitionInfoList);
}
