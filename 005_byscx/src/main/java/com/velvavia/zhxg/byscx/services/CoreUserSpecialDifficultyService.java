package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserSpecialDifficultyMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserSpecialDifficulty;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 特殊困难 服务实现类
 * </p>
 *
 */
@Service
public class CoreUserSpecialDifficultyService extends ServiceImpl<CoreUserSpecialDifficultyMapper, CoreUserSpecialDifficulty> {

}
