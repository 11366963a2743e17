package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreAreaCityMapper;
import com.velvavia.zhxg.pojos.dao.CoreAreaCity;

import org.springframework.stereotype.Service;

/**
 * (CoreAreaCity)表服务实现类
 *
 */
@Service
public class CoreUserCityService extends ServiceImpl<CoreAreaCityMapper, CoreAreaCity> {

}
