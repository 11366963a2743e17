/*
 * Spring service giving inherited MyBatis-Plus CRUD operations on CoreModeRolesRx records through
 * CoreModeRolesRxMapper, with no added logic.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreModeRolesRxMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeRolesRx;

import org.springframework.stereotype.Service;

@Service
public class CoreModeRolesRxService extends ServiceImpl<CoreModeRolesRxMapper, CoreModeRolesRx> {

}
