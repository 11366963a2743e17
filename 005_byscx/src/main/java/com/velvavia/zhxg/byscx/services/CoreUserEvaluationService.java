package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserEvaluationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEvaluation;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 评语评定 服务类
 * </p>
 *
 */
@Service
public class CoreUserEvaluationService extends ServiceImpl<CoreUserEvaluationMapper, CoreUserEvaluation> {

}
