/* Stand-in for the velvavia framework (no registry serves it): the jobs (core_job). */
package com.velvavia.core.service;

import com.velvavia.core.mapper.CoreJobMapper;
import com.velvavia.core.mapper.CoreJobUserMapper;
import com.velvavia.core.pojos.dao.CoreJob;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CoreJobService extends TsServiceBase<CoreJobMapper, CoreJob> {
    @Resource
    CoreJobUserMapper jobUserMapper;

    public CoreJobUserMapper getJobUserMapper() {
        return jobUserMapper;
    }

    /** Creates or updates the job with this id. */
    public void refresh(String id, String name, String remark, Integer isSystem) {
        CoreJob job = new CoreJob();
        job.setId(id);
        job.setName(name);
        job.setRemark(remark);
        job.setIsSystem(isSystem);
        job.setIsDeleted(0);
        saveOrUpdate(job);
    }
}
