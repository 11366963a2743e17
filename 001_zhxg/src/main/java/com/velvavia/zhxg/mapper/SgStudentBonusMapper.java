package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.SgStudentBonus;
import com.velvavia.zhxg.pojos.vo.government.GovernmentListVo;
import com.velvavia.zhxg.pojos.vo.student.StudentListVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生表彰 Mapper 接口
 * </p>
 */
public interface SgStudentBonusMapper extends BaseMapper<SgStudentBonus> {

    /**
     * 学生表彰列表
     * @param studentListVoPage 分页对象
     * @param ew 查询条件
     * @return Page<StudentListVo> 学生表彰列表
     */
    Page<StudentListVo> studentList(Page<GovernmentListVo> studentListVoPage,@Param(Constants.WRAPPER)QueryWrapper<SgStudentBonus> ew);
}
