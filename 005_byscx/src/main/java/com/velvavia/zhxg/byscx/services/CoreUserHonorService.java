package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserHonorMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserHonor;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 荣誉信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserHonorService extends ServiceImpl<CoreUserHonorMapper, CoreUserHonor> {

}
