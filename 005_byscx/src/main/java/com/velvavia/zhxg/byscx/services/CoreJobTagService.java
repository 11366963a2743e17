package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreJobTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobTag;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 角色身份标签与辅导员、班级、院校职务对应表 服务类
 * </p>
 *
 */
@Service
public class CoreJobTagService extends ServiceImpl<CoreJobTagMapper, CoreJobTag> {

}
