/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserSpecialDifficulty
 * rows, adding no methods or state of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserSpecialDifficultyMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserSpecialDifficulty;

import org.springframework.stereotype.Service;

@Service
public class CoreUserSpecialDifficultyService extends ServiceImpl<CoreUserSpecialDifficultyMapper, CoreUserSpecialDifficulty>{

}
