/*
 * Spring service giving inherited MyBatis-Plus CRUD operations on CoreModeRoles records through
 * CoreModeRolesMapper, with nothing added.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreModeRolesMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeRoles;

import org.springframework.stereotype.Service;

@Service
public class CoreModeRolesService extends ServiceImpl<CoreModeRolesMapper, CoreModeRoles> {

}
