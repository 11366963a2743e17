/*
 * Adds one batch insert of CoreUserResultsLstd rows, bound as list, to the inherited MyBatis-Plus
 * operations.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserResultsLstd;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserResultsLstdMapper extends BaseMapper<CoreUserResultsLstd> {

    void saveBatchLstd(@Param("list") List<CoreUserResultsLstd> coreUserResultsLstdS);
}
