package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserAlertMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAlert;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 预警表 服务类
 * </p>
 *
 */
@Service
public class CoreUserAlertService extends ServiceImpl<CoreUserAlertMapper, CoreUserAlert> {

}
