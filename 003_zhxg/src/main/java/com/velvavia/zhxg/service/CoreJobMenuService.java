package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreJobMenuMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobMenu;

import org.springframework.stereotype.Service;

/**
 * @Description 岗位与目录表Service实体类
 */
@Service
public class CoreJobMenuService extends ServiceImpl<CoreJobMenuMapper, CoreJobMenu> {
}
