/*
 * MyBatis-Plus mapper for CoreUserAlert rows, adding saveBatch, which hands a whole list to one
 * mapper statement.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAlert;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * <p>
 * 预警 Mapper 接口
 * </p>
 *
 */
public interface CoreUserAlertMapper extends BaseMapper<CoreUserAlert> {

    void saveBatch(@Param("list") List<CoreUserAlert> alertContent);
}
