package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggCourseScores;

/**
 * <p>
 * 课程成绩表 Mapper 接口
 * </p>
 */
public interface SggCourseScoresMapper extends BaseMapper<SggCourseScores> {

}
