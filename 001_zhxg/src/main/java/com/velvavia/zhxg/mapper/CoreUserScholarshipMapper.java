package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;

/**
 * <p>
 * 学生管理表 Mapper 接口
 * </p>
 */
public interface CoreUserScholarshipMapper extends BaseMapper<CoreUserScholarship> {

}
