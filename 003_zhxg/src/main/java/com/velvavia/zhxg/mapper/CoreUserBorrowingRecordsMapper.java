/*
 * MyBatis-Plus mapper for CoreUserBorrowingRecords rows, adding saveBatch, which passes a whole
 * list of records to one mapper statement.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserBorrowingRecords;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * <p>
 * 借阅信息 Mapper 接口
 * </p>
 *
 */
public interface CoreUserBorrowingRecordsMapper extends BaseMapper<CoreUserBorrowingRecords> {

    void saveBatch(@Param("list") List<CoreUserBorrowingRecords> borrowingContent);
}
