package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreModeOrganSchoolMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学科关联表 服务类
 * </p>
 *
 */
@Service
public class CoreModeOrganSchoolService extends ServiceImpl<CoreModeOrganSchoolMapper, CoreModeOrganSchool> {

}
