/*
 * MyBatis-Plus mapper for CoreUserCadre rows; saveBatchCadre passes the whole list to one
 * statement under the name list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCadre;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 子弟及干部数据表 Mapper 接口
 * </p>
 *
 */
public interface CoreUserCadreMapper extends BaseMapper<CoreUserCadre> {

    void saveBatchCadre(@Param("list") List<CoreUserCadre> cadreContent);
}
