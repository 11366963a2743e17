package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;

/**
 * Core_mode_grade 映射器
 */
public interface CoreModeGradeMapper extends BaseMapper<CoreModeGrade> {

}
