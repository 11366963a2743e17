package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGrades;

/**
 * <p>
 * 学生成绩表 Mapper 接口
 * </p>
 */
public interface CoreUserGradesMapper extends BaseMapper<CoreUserGrades> {

}
