package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.SgStudentBonusCourse;

/**
 * <p>
 * 学生表彰课程 Mapper 接口
 * </p>
 */
public interface SgStudentBonusCourseMapper extends BaseMapper<SgStudentBonusCourse> {

}
