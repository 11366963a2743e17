package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserHardMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserHard;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 特殊信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserHardService extends ServiceImpl<CoreUserHardMapper, CoreUserHard> {

}
