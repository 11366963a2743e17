/*
 * Spring service bean that gives CoreUserScholarship rows the generic MyBatis-Plus service methods
 * through their mapper, adding nothing.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserScholarshipMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;

import org.springframework.stereotype.Service;

@Service
public class CoreUserScholarshipService extends ServiceImpl<CoreUserScholarshipMapper, CoreUserScholarship> {
}
