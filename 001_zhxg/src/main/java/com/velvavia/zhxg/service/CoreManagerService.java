package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreManagerMapper;
import com.velvavia.zhxg.pojos.dao.CoreManager;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统登录人员表 服务实现类
 * </p>
 *
 */
@Service
public class CoreManagerService extends ServiceImpl<CoreManagerMapper, CoreManager> {


}
