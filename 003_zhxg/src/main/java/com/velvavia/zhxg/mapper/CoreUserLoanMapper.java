/*
 * Adds one batch insert of CoreUserLoan rows, bound as list, and returns the affected-row count.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLoan;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserLoanMapper extends BaseMapper<CoreUserLoan> {

    int saveBatchZxdk(@Param("list")  List<CoreUserLoan> businessList);
}
