package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserGreenChannelMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGreenChannel;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 绿色通道信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserGreenChannelService extends ServiceImpl<CoreUserGreenChannelMapper, CoreUserGreenChannel> {

}
