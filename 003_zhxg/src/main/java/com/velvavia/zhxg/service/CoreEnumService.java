/*
 * Spring service for CoreConfigEnum records; its whole behaviour is inherited from TsServiceBase
 * bound to CoreConfigEnumMapper.
 */
package com.velvavia.zhxg.service;

import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.service.TsServiceBase;

import org.springframework.stereotype.Service;

@Service
public class CoreEnumService extends TsServiceBase<CoreConfigEnumMapper, CoreConfigEnum> {
}
