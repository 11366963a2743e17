/*
 * MyBatis-Plus mapper for CoreUserHard rows; saveBatch passes the whole list to one statement,
 * bound as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserHard;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface CoreUserHardMapper extends BaseMapper<CoreUserHard> {

    void saveBatch(@Param("list") List<CoreUserHard> hardContent);
}
