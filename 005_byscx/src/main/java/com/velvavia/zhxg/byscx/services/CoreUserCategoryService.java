package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserCategoryMapper;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserCategory;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 类别信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserCategoryService extends ServiceImpl<CoreUserCategoryMapper, CoreUserCategory> {

}
