/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserScholarship rows,
 * adding no methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserScholarshipMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;

import org.springframework.stereotype.Service;

@Service
public class CoreUserScholarshipService extends ServiceImpl<CoreUserScholarshipMapper, CoreUserScholarship>{

}
