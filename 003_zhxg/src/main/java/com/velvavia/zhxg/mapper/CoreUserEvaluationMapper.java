/*
 * MyBatis-Plus mapper for CoreUserEvaluation rows; saveBatch passes the whole list to one
 * statement, bound as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEvaluation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 同学评价 Mapper 接口
 * </p>
 *
 */
public interface CoreUserEvaluationMapper extends BaseMapper<CoreUserEvaluation> {

    void saveBatch(@Param("list") List<CoreUserEvaluation> evaluationContent);
}
