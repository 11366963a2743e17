package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserTempDifficultyMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserTempDifficulty;

import org.springframework.stereotype.Service;

@Service
public class CoreUserTempDifficultyService extends ServiceImpl<CoreUserTempDifficultyMapper, CoreUserTempDifficulty>{

}
