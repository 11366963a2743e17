/*
 * Builds a StudentLeaderVo for one student by running the mapper's studentLeader query three
 * times. Each run uses a different job and type filter, and its result goes into its own field of
 * the result object. The three queries are independent, so their order does not matter.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.vo.app.StudentLeaderVo;

import org.springframework.stereotype.Service;

@Service
public class CoreUserLeaderService extends TsServiceBase<CoreUserLeaderMapper, CoreUserLeader> {


    public StudentLeaderVo studentLeader(String studentId){
        StudentLeaderVo vo = new StudentLeaderVo();
        // The cul and cu aliases must match the mapper's SQL. Checking both is_deleted flags skips
        // removed assignments and removed users. Because target_id is fixed, grouping by it yields
        // at most one group.
        vo.setBzr(getBaseMapper()
                .studentLeader(new QueryWrapper<CoreUserLeader>()
                        .eq("cul.is_deleted",0)
                        .eq("cu.is_deleted",0)
                        .eq("cul.target_id",studentId) // 查询对象
                        .eq("cul.job_id","class_bzr")
                        .groupBy("cul.target_id")));
        // This query uses the same filters with job class_fdy narrowed to type duty. The query
        // below differs only in using type grade.
        vo.setDutyFdy(getBaseMapper()
                .studentLeader(new QueryWrapper<CoreUserLeader>()
                        .eq("cul.is_deleted",0)
                        .eq("cu.is_deleted",0)
                        .eq("cul.target_id",studentId) // 查询对象
                        .eq("cul.job_id","class_fdy")
                        .eq("cul.type", "duty")
                        .groupBy("cul.target_id")));
        vo.setGroupFdy(getBaseMapper()
                .studentLeader(new QueryWrapper<CoreUserLeader>()
                        .eq("cul.is_deleted",0)
                        .eq("cu.is_deleted",0)
                        .eq("cul.target_id",studentId) // 查询对象
                        .eq("cul.job_id","class_fdy")
                        .eq("cul.type","grade")
                        .groupBy("cul.target_id")));
        // No null check follows, so a field stays as the mapper returned it when no row matches.
        return vo;
    }

}
