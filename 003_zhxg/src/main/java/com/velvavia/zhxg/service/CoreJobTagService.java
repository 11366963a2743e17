/*
 * Spring service for job-tag links that adds one filtered, search-aware lookup returning JobTagVo
 * rows for a single job.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreJobTagMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobTag;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.dto.IdPageDTO;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobTagVo;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * @Description 岗位和标签表Service实体类
 */
@Service
public class CoreJobTagService extends ServiceImpl<CoreJobTagMapper, CoreJobTag> {
    /**
     * Requires undeleted rows under the cjt, cmt and cj aliases and cj.id equal to the DTO id. It
     * then lets the DTO add its matching on cu.name and cmt.name, and runs the mapper's tagJob
     * query.
     */
    public List<JobTagVo> tagJobTag(IdPageDTO dto) {
        QueryWrapper<CoreUserTag> wrapper = new QueryWrapper<>();
        wrapper.eq("cjt.is_deleted",0)
                .eq("cmt.is_deleted",0)
                .eq("cj.is_deleted", 0)
                .eq("cj.id", dto.getId());
        dto.likeColumns(wrapper,"cu.name","cmt.name");
        return this.getBaseMapper().tagJob(wrapper);
    }
}
