/*
 * Spring service providing the inherited MyBatis-Plus CRUD and query methods for
 * CoreUserTempDifficulty rows through CoreUserTempDifficultyMapper, without extra methods.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserTempDifficultyMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserTempDifficulty;

import org.springframework.stereotype.Service;

@Service
public class CoreUserTempDifficultyService extends ServiceImpl<CoreUserTempDifficultyMapper, CoreUserTempDifficulty> {

}
