/*
 * Spring service wrapping CoreUserTxthMapper so CoreUserTxth rows get the inherited MyBatis-Plus
 * CRUD and query methods, nothing added.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserTxthMapper;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserTxth;

import org.springframework.stereotype.Service;

@Service
public class CoreUserTxthService extends ServiceImpl<CoreUserTxthMapper, CoreUserTxth> {
}
