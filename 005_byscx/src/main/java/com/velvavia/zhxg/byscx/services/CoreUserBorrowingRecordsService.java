package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserBorrowingRecordsMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserBorrowingRecords;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 借阅信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserBorrowingRecordsService extends ServiceImpl<CoreUserBorrowingRecordsMapper, CoreUserBorrowingRecords> {

}
