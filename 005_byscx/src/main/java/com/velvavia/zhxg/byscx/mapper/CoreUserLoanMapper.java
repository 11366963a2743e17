package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLoan;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_loan 映射器
 */
public interface CoreUserLoanMapper extends BaseMapper<CoreUserLoan> {
    /**
     * 批量添加用户贷款信息
     * @param list 用户贷款信息
     */
    int saveBatchZxdk(@Param("list")List<CoreUserLoan> list);

}
