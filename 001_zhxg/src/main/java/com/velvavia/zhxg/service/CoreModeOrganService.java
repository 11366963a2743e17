package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学校组织机构表 服务实现类
 * </p>
 *
 */
@Service
public class CoreModeOrganService extends ServiceImpl<CoreModeOrganMapper, CoreModeOrgan> {

}
