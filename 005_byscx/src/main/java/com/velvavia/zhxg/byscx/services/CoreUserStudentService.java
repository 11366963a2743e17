/*
 * Spring service inheriting MyBatis-Plus CRUD for CoreUserStudent rows; ExportService calls its
 * mapper's fdyInfo query through getBaseMapper.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserStudentMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;

import org.springframework.stereotype.Service;

@Service
public class CoreUserStudentService extends ServiceImpl<CoreUserStudentMapper, CoreUserStudent> {

}
