/*
 * Fetches a page of organs from the core service over HTTP and turns the JSON answer into a
 * MyBatis-Plus page. The DTO's filters go out as query parameters, a failed answer becomes an
 * ApiException, and the records and total are copied onto the page object the DTO supplies.
 */
package com.velvavia.zhxg.extension.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.extension.pojos.api.organ.OrganListDTO;
import com.velvavia.zhxg.extension.pojos.api.organ.OrganListVo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/** Lists that the core service answers at {@link GlobalConfig#getHost()}. */
@Service
public class BaseApiService {

    @Resource
    GlobalConfig globalConfig;

    /** A page of organs from the core service's /api/list/organ. */
    public Page<OrganListVo> organList(OrganListDTO dto) {
        // Every non-null property of the DTO, inherited ones included, becomes a query parameter
        // under its camelCase name, so unset filters are not sent.
        String body = HttpUtil.get(globalConfig.getHost() + "/api/list/organ", BeanUtil.beanToMap(dto, false, true));
        // The TypeReference keeps the generic type, so data is parsed as a list of OrganListVo.
        // With ignoreError false, a value that fails to convert raises an error instead of being
        // skipped.
        ApiResp<List<OrganListVo>> resp = JSONUtil.toBean(body, new TypeReference<ApiResp<List<OrganListVo>>>() {
        }, false);
        if (!resp.successful()) {
            throw new ApiException(resp.getMsg());
        }
        Page<OrganListVo> page = dto.pageObj();
        // A missing data list becomes an empty one, so callers can iterate it and the next line
        // can count it.
        page.setRecords(resp.getData() == null ? new ArrayList<>() : resp.getData());
        // Without a total from the service, the total is this page's record count, e.g. 10 records
        // give 10.
        page.setTotal(resp.getTotal() == null ? page.getRecords().size() : resp.getTotal());
        return page;
    }
}
