/*
 * Spring service for BaseObject records that inherits the TsServiceBase operations and adds one
 * query reading rows from a caller-named table.
 */
package com.velvavia.zhxg.service;

import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.mapper.BaseObjectMapper;
import com.velvavia.zhxg.pojos.dto.BaseObject;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseObjectService extends TsServiceBase<BaseObjectMapper, BaseObject> {


    @Autowired
    BaseObjectMapper mapper;

    /**
     * Passes the table name and filter map unchanged to the mapper; each row comes back as a
     * HashMap of strings.
     */
    public List<HashMap<String,String>> querySelect(String tableName, HashMap<String,String> map){
        return mapper.querySelect(tableName,map);
    }
}
