package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.SgStudentBonusCourseMapper;
import com.velvavia.zhxg.pojos.dao.SgStudentBonusCourse;

import org.springframework.stereotype.Service;

/**
 * 学生奖学金申请 课程成绩
 */
@Service
public class SgStudentBonusCourseService extends ServiceImpl<SgStudentBonusCourseMapper, SgStudentBonusCourse> {

}
