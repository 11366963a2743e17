/*
 * Gives CoreUserBorrowingRecords a Spring-managed MyBatis-Plus service whose list, get, save and
 * remove methods are all inherited from ServiceImpl unchanged.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserBorrowingRecordsMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserBorrowingRecords;

import org.springframework.stereotype.Service;

@Service
public class CoreUserBorrowingRecordsService extends ServiceImpl<CoreUserBorrowingRecordsMapper, CoreUserBorrowingRecords>  {}
