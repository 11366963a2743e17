/*
 * Exposes MyBatis-Plus generic CRUD for CoreUserGreenChannel rows as a Spring bean, adding no
 * methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserGreenChannelMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGreenChannel;

import org.springframework.stereotype.Service;

@Service
public class CoreUserGreenChannelService extends ServiceImpl<CoreUserGreenChannelMapper, CoreUserGreenChannel> {
}
