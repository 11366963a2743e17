/*
 * Exposes CoreUserAlert records through MyBatis-Plus ServiceImpl, adding no methods of its own to
 * the inherited CRUD operations.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserAlertMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAlert;

import org.springframework.stereotype.Service;

@Service
public class CoreUserAlertService extends ServiceImpl<CoreUserAlertMapper, CoreUserAlert>  {}
