package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreJobFuncMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobFunc;

import org.springframework.stereotype.Service;

/**
 * @Description 功能和岗位表Service实体类
 */
@Service
public class CoreJobFuncService extends ServiceImpl<CoreJobFuncMapper, CoreJobFunc> {
}
