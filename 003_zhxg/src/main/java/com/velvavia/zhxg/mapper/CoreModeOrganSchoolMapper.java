package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;

/**
 * <p>
 * 部院系信息 Mapper 接口
 * </p>
 *
 */
public interface CoreModeOrganSchoolMapper extends BaseMapper<CoreModeOrganSchool> {

}
