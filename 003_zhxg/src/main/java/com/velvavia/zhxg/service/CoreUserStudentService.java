/*
 * Spring service that lists students through two custom mapper join queries, either by class
 * number or by the users linked to one leader under a job.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.mapper.CoreUserStudentMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.vo.manager.user.ClassStudentVo;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CoreUserStudentService extends TsServiceBase<CoreUserStudentMapper, CoreUserStudent>{
    /**
     * Returns every live user of enum_type 1 whose student row has this class number, unpaged, so
     * the whole class is loaded at once.
     */
    public List<ClassStudentVo> classStudent(String no) {
        QueryWrapper<CoreUserStudent> wrapper =new TQueryWrapper<>();
        wrapper.eq("cus.class_no",no);
        wrapper.eq("cu.is_deleted",0);
        wrapper.eq("cu.enum_type", 1);
        return getBaseMapper().classStudent(wrapper);
    }
    /**
     * Here no is matched against col.user_id, the leader side of the link, giving that leader's
     * live linked users of enum_type 1 for the job.
     */
    public List<ClassStudentVo> teacherStudent(String no,String jobId) {
        QueryWrapper<CoreUserStudent> wrapper =new TQueryWrapper<>();
        wrapper.eq("col.user_id",no);
        wrapper.eq("col.is_deleted",0);
        wrapper.eq("col.job_id",jobId);
        wrapper.eq("cu.is_deleted",0);
        wrapper.eq("cu.enum_type", 1);
        return getBaseMapper().teacherStudent(wrapper);
    }
}
