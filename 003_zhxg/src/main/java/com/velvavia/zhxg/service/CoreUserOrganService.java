/*
 * Spring service for CoreUserOrgan rows that adds nothing beyond what TsServiceBase provides.
 */
package com.velvavia.zhxg.service;

import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.mapper.CoreUserOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;

import org.springframework.stereotype.Service;

@Service
public class CoreUserOrganService extends TsServiceBase<CoreUserOrganMapper, CoreUserOrgan>{

}
