/*
 * Spring service giving CoreUserinfoJob rows the generic MyBatis-Plus CRUD and query methods via
 * CoreUserinfoJobMapper, adding no methods.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserinfoJobMapper;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserinfoJob;

import org.springframework.stereotype.Service;

@Service
public class CoreUserinfoJobService extends ServiceImpl<CoreUserinfoJobMapper, CoreUserinfoJob> {

}
