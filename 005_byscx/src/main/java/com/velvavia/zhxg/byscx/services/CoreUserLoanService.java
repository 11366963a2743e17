/*
 * Spring service bean that gives CoreUserLoan rows the generic MyBatis-Plus service methods
 * through their mapper, adding nothing.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserLoanMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLoan;

import org.springframework.stereotype.Service;

@Service
public class CoreUserLoanService extends ServiceImpl<CoreUserLoanMapper, CoreUserLoan> {
}
