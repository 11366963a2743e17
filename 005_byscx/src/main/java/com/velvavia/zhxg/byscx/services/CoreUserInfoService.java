package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserInfoMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 职能信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserInfoService extends ServiceImpl<CoreUserInfoMapper, CoreUserInfo> {

}
