/*
 * Exposes MyBatis-Plus generic CRUD for CoreUserConsume rows as a Spring bean, adding no methods
 * of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserConsumeMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserConsume;

import org.springframework.stereotype.Service;

@Service
public class CoreUserConsumeService extends ServiceImpl<CoreUserConsumeMapper, CoreUserConsume> {
}
