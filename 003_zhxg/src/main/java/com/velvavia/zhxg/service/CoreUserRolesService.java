/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserRoles rows, with no
 * custom logic.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserRolesMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserRoles;

import org.springframework.stereotype.Service;

@Service
public class CoreUserRolesService extends ServiceImpl<CoreUserRolesMapper, CoreUserRoles>{

}
