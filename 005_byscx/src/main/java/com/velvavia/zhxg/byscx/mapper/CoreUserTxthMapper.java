/*
 * MyBatis-Plus mapper for CoreUserTxth rows, adding a batch save whose argument is bound under the
 * name "list".
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserTxth;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserTxthMapper extends BaseMapper<CoreUserTxth> {
    void saveBatchTxth(@Param("list") List<CoreUserTxth> list);
}
