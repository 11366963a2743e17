package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserConsumeMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserConsume;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消费信息表 服务类
 * </p>
 *
 */
@Service
public class CoreUserConsumeService extends ServiceImpl<CoreUserConsumeMapper, CoreUserConsume> {

}
