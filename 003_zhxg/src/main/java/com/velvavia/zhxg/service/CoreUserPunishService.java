/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserPunish rows, with no
 * custom logic.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserPunishMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserPunish;

import org.springframework.stereotype.Service;

@Service
public class CoreUserPunishService extends ServiceImpl<CoreUserPunishMapper, CoreUserPunish>{

}
