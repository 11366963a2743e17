/*
 * Spring service that gives CoreUserTag rows the inherited MyBatis-Plus CRUD and query methods
 * through CoreUserTagMapper, nothing more.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;

import org.springframework.stereotype.Service;

@Service
public class CoreUserTagService extends ServiceImpl<CoreUserTagMapper, CoreUserTag> {
}
