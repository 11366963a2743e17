package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;

/**
 * <p>
 * 学生处分表 Mapper 接口
 * </p>
 */
public interface SggSchoolPunishmentMapper extends BaseMapper<SggSchoolPunishment> {

}
