package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserCompetitionInfoMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCompetitionInfo;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学科竞赛信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserCompetitionInfoService extends ServiceImpl<CoreUserCompetitionInfoMapper, CoreUserCompetitionInfo> {

}
