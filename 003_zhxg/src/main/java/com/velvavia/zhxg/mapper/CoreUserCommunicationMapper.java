/*
 * MyBatis-Plus mapper for CoreUserCommunication rows, adding saveBatchCommunication, which passes
 * a whole list to one mapper statement.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * <p>
 * 通信信息 Mapper 接口
 * </p>
 *
 */
public interface CoreUserCommunicationMapper extends BaseMapper<CoreUserCommunication> {

    void saveBatchCommunication(@Param("list") List<CoreUserCommunication> communicationContent);
}
