/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserResultsLstd rows,
 * adding no methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserResultsLstdMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserResultsLstd;

import org.springframework.stereotype.Service;

@Service
public class CoreUserResultsLstdService extends ServiceImpl<CoreUserResultsLstdMapper, CoreUserResultsLstd>{

}
