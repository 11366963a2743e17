package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserGradesMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGrades;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学生考试 服务实现类
 * </p>
 *
 */
@Service
public class CoreUserGradesService extends ServiceImpl<CoreUserGradesMapper, CoreUserGrades> {

}
