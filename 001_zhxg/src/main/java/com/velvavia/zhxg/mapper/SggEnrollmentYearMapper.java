package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;

/**
 * <p>
 * 智慧校工 - 招生届别表 Mapper 接口
 * </p>
 */
public interface SggEnrollmentYearMapper extends BaseMapper<SggEnrollmentYear> {

}
