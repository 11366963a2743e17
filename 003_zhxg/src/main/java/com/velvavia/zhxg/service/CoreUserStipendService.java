/*
 * Spring service for CoreUserStipend rows that adds nothing beyond what TsServiceBase already
 * provides.
 */
package com.velvavia.zhxg.service;

import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.mapper.CoreUserStipendMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStipend;

import org.springframework.stereotype.Service;

@Service
public class CoreUserStipendService extends TsServiceBase<CoreUserStipendMapper, CoreUserStipend>{

}
