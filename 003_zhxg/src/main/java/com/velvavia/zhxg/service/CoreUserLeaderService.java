/*
 * Spring service for CoreUserLeader links that builds filter wrappers for two paged join queries
 * and reassigns a user's class_fdy leader. Both query methods take the same steps. They add
 * eqNotEmpty filters and soft-delete checks on the user and link tables, always filter by job id,
 * and order newest link first. They also apply the DTO keyword search to cu.no and cu.name, then
 * pass the page object and wrapper to the matching mapper query.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dto.NoDTO;
import com.velvavia.zhxg.pojos.dto.app.user.UserTeacherStudentDTO;
import com.velvavia.zhxg.pojos.vo.manager.user.UserLeaderStudentVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserTeacherVo;

import javax.validation.Valid;

import org.springframework.stereotype.Service;

@Service
public class CoreUserLeaderService extends TsServiceBase<CoreUserLeaderMapper, CoreUserLeader> {


    /**
     * The dto's no is matched against col.ext1, not the user number, while the keyword search
     * covers cu.no and cu.name.
     */
    public Page<UserTeacherVo> userTeacher(NoDTO dto,String jobId) {
        TQueryWrapper<UserTeacherVo> wrapper =new TQueryWrapper<>();
        wrapper.eqNotEmpty("col.ext1", dto.getNo());
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("col.is_deleted", 0);
        wrapper.eq("col.job_id", jobId);
        wrapper.orderByDesc("col.id");
        dto.likeColumns(wrapper, "cu.no", "cu.name");
        return getBaseMapper().userTeacher(dto.pageObj(), wrapper);
    }

    public Page<UserLeaderStudentVo> userTeacherStudent(@Valid UserTeacherStudentDTO dto) {
        TQueryWrapper<UserTeacherVo> wrapper =new TQueryWrapper<>();
        wrapper.eqNotEmpty("cu.type_id", dto.getTypeId());
        wrapper.eqNotEmpty("cus.campus_no", dto.getCampusNo());
        wrapper.eqNotEmpty("cus.department_no", dto.getOrganNo());
        wrapper.eqNotEmpty("cus.major_no", dto.getMajorNo());
        wrapper.eqNotEmpty("cus.class_no", dto.getClassNo());
        wrapper.eqNotEmpty("cul.type", dto.getStudentType());
        wrapper.eqNotEmpty("cul.user_id", dto.getId());
        wrapper.eq("cu.is_deleted", 0);
        // Only users whose enum_type is one of these four codes are listed; the codes are passed
        // as strings.
        wrapper.in("cu.enum_type", "1", "2", "5", "16");
        wrapper.eq("cul.is_deleted", 0);
        // Unlike the eqNotEmpty filters above, the job id condition is added whatever its value.
        wrapper.eq("cul.job_id", dto.getJobId());
        wrapper.orderByDesc("cul.id");
        dto.likeColumns(wrapper, "cu.no", "cu.name");
        return getBaseMapper().userTeacherStudent(dto.pageObj(), wrapper);
    }

    /**
     * 变更老师
     */
    public void changeTeacher(String teacherId, String userId, String newTeacherId){
        // Soft-deletes every live or deleted class_fdy link from the old teacher to this user; if
        // none matches, nothing changes and the insert still runs.
        update(new LambdaUpdateWrapper<CoreUserLeader>()
                .eq(CoreUserLeader::getUserId, teacherId)
                .eq(CoreUserLeader::getTargetId, userId)
                .eq(CoreUserLeader::getJobId, "class_fdy")
                .set(DaoBase::getIsDeleted, 1));

        // The order matters: saving first and deleting second would also soft-delete the new row
        // when newTeacherId equals teacherId.
        CoreUserLeader coreUserLeader = new CoreUserLeader();
        coreUserLeader.setJobId("class_fdy");
        coreUserLeader.setUserId(newTeacherId);
        coreUserLeader.setTargetId(userId);
        save(coreUserLeader);

    }

}
