/*
 * Maintains academic-year rows: paging, soft deletion, edits that check the time range, and a sync
 * that copies terms from the remote API into the same table, keyed by id.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SgYearMapper;
import com.velvavia.zhxg.pojos.dao.SgYear;
import com.velvavia.zhxg.pojos.dto.year.YearEditDTO;
import com.velvavia.zhxg.pojos.vo.YearListVo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 【个人中心】学年管理 服务类
 */
@Service
public class SgYearService extends ServiceImpl<SgYearMapper, SgYear> {

    @Resource
    GlobalConfig globalConfig;

    public Page<SgYear> yearPage(PageDTO dto) {
        // Keyword matching on year and remark comes from TLambdaQueryWrapper.likeColumns; only
        // live rows are listed, newest id first.
        LambdaQueryWrapper<SgYear> wrapper = new TLambdaQueryWrapper<SgYear>().likeColumns(dto, SgYear::getYear, SgYear::getRemark).eq(SgYear::getIsDeleted, 0).orderByDesc(SgYear::getId);
        return page(dto.pageObj(), wrapper);
    }

    public void yearDel(String id) {
        // Marks the row deleted rather than removing it; an unknown id updates nothing.
        update(new LambdaUpdateWrapper<SgYear>().eq(SgYear::getId, id).set(SgYear::getIsDeleted, 1));
    }

    @Transactional
    public void yearEdit(YearEditDTO dto) {
        SgYear year = BeanUtil.copyProperties(dto, SgYear.class);
        // Both times must be present; a start equal to the end passes, and only a later start is
        // rejected.
        Validator.validateFalse(year.getStartTime().after(year.getEndTime()), "开始时间在结束时间之后");
        saveOrUpdate(year);
    }

    public void synchronization() {
        try {
            // Requests the remote term list with a page size of -1 and reads the reply as a list
            // of YearListVo.
            String body = HttpUtil.get(StrUtil.format("{}/api/term/page?pageSize={}", globalConfig.getHost(), -1));
            ApiResp<List<YearListVo>> bean = JSONUtil.toBean(body, new TypeReference<ApiResp<List<YearListVo>>>() {
            }.getType(), false);
            if (bean.successful()) {
                List<YearListVo> data = bean.getData();
                if (!CollUtil.isEmpty(data)) {
                    data.forEach(e -> {
                        SgYear year = new SgYear();
                        // Reusing the remote id makes saveOrUpdate update an existing year rather
                        // than add a duplicate on each sync.
                        year.setId(e.getId());
                        // Blank remote dates leave the field null instead of being parsed.
                        if (StrUtil.isNotEmpty(e.getStartTime())) {
                            year.setStartTime(DateUtil.parse(e.getStartTime()));
                        }
                        if (StrUtil.isNotEmpty(e.getEndTime())) {
                            year.setEndTime(DateUtil.parse(e.getEndTime()));
                        }
                        // The remote years value becomes the year name, and the term becomes the
                        // remark.
                        year.setYear(e.getYears());
                        year.setRemark(e.getTerm());
                        saveOrUpdate(year);
                    });
                }
            }
        } catch (Exception ex) {
            // Any failure is only logged, and because the method has no transaction, years saved
            // before the failure stay saved.
            LogFactory.get().info(ex);
        }
    }
}
