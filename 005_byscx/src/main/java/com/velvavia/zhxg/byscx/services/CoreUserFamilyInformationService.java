package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserFamilyInformationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 家庭信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserFamilyInformationService extends ServiceImpl<CoreUserFamilyInformationMapper, CoreUserFamilyInformation> {

}
