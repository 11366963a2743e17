package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEvaluation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_evaluation 映射器
 */
public interface CoreUserEvaluationMapper extends BaseMapper<CoreUserEvaluation> {


    /**
     * 用户评定信息
     * @param list 用户评定信息
     */
    void saveBatch(@Param("list") List<CoreUserEvaluation> list);
}
