/*
 * Provides MyBatis-Plus CRUD for family information rows, plus a one-call batch save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_family_information 映射器
 */
public interface CoreUserFamilyInformationMapper extends BaseMapper<CoreUserFamilyInformation> {


    /**
     * Returns nothing, so callers cannot see how many rows were written.
     */
    void saveBatchFamily(@Param("list") List<CoreUserFamilyInformation> list);
}
