/*
 * Exposes MyBatis-Plus generic CRUD for CoreUserFamilyInformation rows as a Spring bean, adding no
 * methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserFamilyInformationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;

import org.springframework.stereotype.Service;

@Service
public class CoreUserFamilyInformationService extends ServiceImpl<CoreUserFamilyInformationMapper, CoreUserFamilyInformation> {
}
