package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserChangeMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学籍变化信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserChangeService extends ServiceImpl<CoreUserChangeMapper, CoreUserChange> {

}
