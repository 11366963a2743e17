/*
 * Exposes MyBatis-Plus generic CRUD for CoreUserEvaluation rows as a Spring bean, adding no
 * methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserEvaluationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEvaluation;

import org.springframework.stereotype.Service;

@Service
public class CoreUserEvaluationService extends ServiceImpl<CoreUserEvaluationMapper, CoreUserEvaluation> {
}
