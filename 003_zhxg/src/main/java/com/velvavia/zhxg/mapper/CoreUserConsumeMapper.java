/*
 * MyBatis-Plus mapper for CoreUserConsume rows; saveBatch passes the whole list to one statement,
 * bound as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserConsume;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 消费信息 Mapper 接口
 * </p>
 *
 */
public interface CoreUserConsumeMapper extends BaseMapper<CoreUserConsume> {

    void saveBatch(@Param("list") List<CoreUserConsume> consumeContent);
}
