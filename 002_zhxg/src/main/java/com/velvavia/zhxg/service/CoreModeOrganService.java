/*
 * Registers the Spring service bean for CoreModeOrgan records and adds no methods beyond what
 * TsServiceBase provides over CoreModeOrganMapper.
 */
package com.velvavia.zhxg.service;

import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;

import org.springframework.stereotype.Service;

@Service
public class CoreModeOrganService extends TsServiceBase<CoreModeOrganMapper, CoreModeOrgan> {

}
