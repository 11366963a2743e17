package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserEnrolInformationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 招生信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserEnrolInformationService extends ServiceImpl<CoreUserEnrolInformationMapper, CoreUserEnrolInformation> {

}
