/*
 * MyBatis-Plus mapper for CoreUserEnrolInformation rows with two list-taking methods,
 * saveOrUpdateBatch and saveBatchEnrol, each binding its list as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 录取档案 Mapper 接口
 * </p>
 *
 */
public interface CoreUserEnrolInformationMapper extends BaseMapper<CoreUserEnrolInformation> {

    void saveOrUpdateBatch(@Param("list")List<CoreUserEnrolInformation> content);

    void saveBatchEnrol(@Param("list") List<CoreUserEnrolInformation> enrolContent);
}
