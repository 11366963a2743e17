package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserEnrolInformationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学生入学信息 服务实现类
 * </p>
 *
 */
@Service
public class CoreUserEnrolInformationService extends ServiceImpl<CoreUserEnrolInformationMapper, CoreUserEnrolInformation> {

}
