/*
 * Spring service exposing the generic MyBatis-Plus read and write methods for CoreUserStipend rows
 * via CoreUserStipendMapper, with no added logic.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserStipendMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStipend;

import org.springframework.stereotype.Service;

@Service
public class CoreUserStipendService extends ServiceImpl<CoreUserStipendMapper, CoreUserStipend> {
}
