/*
 * Adds one batch insert of CoreUserStipend rows, bound as list, and returns the affected-row
 * count.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStipend;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserStipendMapper extends BaseMapper<CoreUserStipend> {

    int saveBatchStipend(@Param("list")List<CoreUserStipend> stipend);
}
