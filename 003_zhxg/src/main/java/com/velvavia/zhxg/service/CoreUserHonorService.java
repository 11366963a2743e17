package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserHonorMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserHonor;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学生荣誉 服务实现类
 * </p>
 *
 */
@Service
public class CoreUserHonorService extends ServiceImpl<CoreUserHonorMapper, CoreUserHonor> {

}
