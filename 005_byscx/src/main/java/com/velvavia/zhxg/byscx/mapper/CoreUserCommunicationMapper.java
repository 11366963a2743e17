package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_communication 映射器
 */
public interface CoreUserCommunicationMapper extends BaseMapper<CoreUserCommunication> {

    /**
     * 用户沟通信息
     *
     * @param list 用户沟通信息
     */
    void saveBatchCommunication(@Param("list") List<CoreUserCommunication> list);
}
