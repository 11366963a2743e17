/*
 * Registers a Spring service for CoreModeOrganSchool records, inheriting all of its data access
 * from TsServiceBase over CoreModeOrganSchoolMapper.
 */
package com.velvavia.zhxg.service;

import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.mapper.CoreModeOrganSchoolMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;

import org.springframework.stereotype.Service;

@Service
public class CoreOrganSchoolService extends TsServiceBase<CoreModeOrganSchoolMapper, CoreModeOrganSchool> {

}
