package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserCadreMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCadre;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 干部任免信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserCadreService extends ServiceImpl<CoreUserCadreMapper, CoreUserCadre> {

}
