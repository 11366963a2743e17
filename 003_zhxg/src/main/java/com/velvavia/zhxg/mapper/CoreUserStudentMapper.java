/*
 * Reads student links and writes them in batches. The queries take a wrapper bound as ew, and
 * batchStudent takes its rows bound as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.vo.manager.user.ClassStudentVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.StudentsFdyVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserStudentMapper extends BaseMapper<CoreUserStudent> {

    List<ClassStudentVo> classStudent(@Param("ew") QueryWrapper<CoreUserStudent> eq);

    /**
     * Returns the same ClassStudentVo type as classStudent, with conditions from its own wrapper.
     */
    List<ClassStudentVo> teacherStudent(@Param("ew") QueryWrapper<CoreUserStudent> studentQueryWrapper);

    void batchStudent(@Param("list") List<CoreUserStudent> coreUserStudent);

    /**
     * Returns StudentsFdyVo rows for the students matched by the wrapper.
     */
    List<StudentsFdyVo> fdyInfo(@Param("ew") QueryWrapper<CoreUserStudent> eq);
}
