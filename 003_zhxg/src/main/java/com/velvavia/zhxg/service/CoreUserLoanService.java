/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserLoan rows, with no
 * custom logic.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserLoanMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLoan;

import org.springframework.stereotype.Service;

@Service
public class CoreUserLoanService extends ServiceImpl<CoreUserLoanMapper, CoreUserLoan>{

}
