/*
 * Generic MyBatis-Plus service over the user-info job mapper and entity, with no methods of its
 * own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserinfoJobMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoJob;

import org.springframework.stereotype.Service;

@Service
public class CoreUserinfoJobService extends ServiceImpl<CoreUserinfoJobMapper, CoreUserinfoJob> {
}
