/*
 * Spring service that hands a table name and a map of string arguments to the mapper's querySelect
 * and returns the rows unchanged, each row as a map of strings.
 */
package com.velvavia.zhxg.byscx.services;

import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.byscx.mapper.BaseObjectMapper;
import com.velvavia.zhxg.pojos.dto.BaseObject;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseObjectService extends TsServiceBase<BaseObjectMapper, BaseObject> {

    @Autowired
    BaseObjectMapper mapper;

    public List<HashMap<String, String>> querySelect(String table, HashMap<String, String> args) {
        return mapper.querySelect(table, args);
    }

}
