package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserDynamicMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 动态 服务类
 * </p>
 *
 */
@Service
public class CoreUserDynamicService extends ServiceImpl<CoreUserDynamicMapper, CoreUserDynamic> {

}
