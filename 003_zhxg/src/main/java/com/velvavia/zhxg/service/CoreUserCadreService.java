/*
 * Wraps CoreUserCadreMapper in a MyBatis-Plus ServiceImpl for CoreUserCadre rows, declaring
 * nothing beyond the inherited service methods.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserCadreMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCadre;

import org.springframework.stereotype.Service;

@Service
public class CoreUserCadreService extends ServiceImpl<CoreUserCadreMapper, CoreUserCadre>  {}
