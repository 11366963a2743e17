package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserHardMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserHard;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学生贫困 服务实现类
 * </p>
 *
 */
@Service
public class CoreUserHardService extends ServiceImpl<CoreUserHardMapper, CoreUserHard> {

}
