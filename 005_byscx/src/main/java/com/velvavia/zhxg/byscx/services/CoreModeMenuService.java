package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreModeMenuMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeMenu;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 角色与菜单对应表 服务类
 * </p>
 *
 */
@Service
public class CoreModeMenuService extends ServiceImpl<CoreModeMenuMapper, CoreModeMenu> {

}
