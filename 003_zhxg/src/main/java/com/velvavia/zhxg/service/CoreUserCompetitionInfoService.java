package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserCompetitionInfoMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCompetitionInfo;

import org.springframework.stereotype.Service;

/**
 * (CoreUserCompetitionInfo)表服务实现类
 *
 */
@Service
public class CoreUserCompetitionInfoService extends ServiceImpl<CoreUserCompetitionInfoMapper, CoreUserCompetitionInfo>{

}
