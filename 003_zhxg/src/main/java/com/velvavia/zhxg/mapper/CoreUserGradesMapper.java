/*
 * MyBatis-Plus mapper for CoreUserGrades rows; saveBatch passes the whole list to one statement,
 * bound as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGrades;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学籍成绩 Mapper 接口
 * </p>
 *
 */
public interface CoreUserGradesMapper extends BaseMapper<CoreUserGrades> {

    void saveBatch(@Param("list") List<CoreUserGrades> gradesContent);
}
