package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserGradesMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGrades;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学籍信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserGradesService extends ServiceImpl<CoreUserGradesMapper, CoreUserGrades> {

}
