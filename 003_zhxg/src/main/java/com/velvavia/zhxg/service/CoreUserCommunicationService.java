package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserCommunicationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;

import org.springframework.stereotype.Service;

/**
 * (CoreUserCommunication)表服务实现类
 */
@Service
public class CoreUserCommunicationService extends ServiceImpl<CoreUserCommunicationMapper, CoreUserCommunication>{

}
