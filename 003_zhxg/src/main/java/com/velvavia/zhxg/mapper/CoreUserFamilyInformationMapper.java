/*
 * MyBatis-Plus mapper for CoreUserFamilyInformation rows; saveBatchFamily passes the whole list to
 * one statement, bound under the name list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 家庭信息表 Mapper 接口
 * </p>
 *
 */
public interface CoreUserFamilyInformationMapper extends BaseMapper<CoreUserFamilyInformation> {

    void saveBatchFamily(@Param("list") List<CoreUserFamilyInformation> familyContent);
}
