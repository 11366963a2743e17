package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserCommunicationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 通信记录 服务类
 * </p>
 *
 */
@Service
public class CoreUserCommunicationService extends ServiceImpl<CoreUserCommunicationMapper, CoreUserCommunication> {

}
