package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserDynamicOperationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamicOperation;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 动态操作 服务类
 * </p>
 *
 */
@Service
public class CoreUserDynamicOperationService extends ServiceImpl<CoreUserDynamicOperationMapper, CoreUserDynamicOperation> {

}
