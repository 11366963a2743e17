package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;

/**
 * Core_mode_organ_school 映射器
 */
public interface CoreModeOrganSchoolMapper extends BaseMapper<CoreModeOrganSchool> {

}
