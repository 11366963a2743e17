package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserBorrowingRecords;

/**
 * Core_user_borrowing_records 映射器
 */
public interface CoreUserBorrowingRecordsMapper extends BaseMapper<CoreUserBorrowingRecords> {

}
