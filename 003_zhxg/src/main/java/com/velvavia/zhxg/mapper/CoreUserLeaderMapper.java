/*
 * Reads and writes the links between users and the users they lead. The two paged queries take a
 * MyBatis-Plus Page first and a wrapper bound as ew for extra conditions. Most other lookups take
 * a user id, often paired with jobId to scope results to one job. unbindRx removes a link chosen
 * by user number, target number, job and type.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.util.pojos.IdName;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dto.manager.user.UserLeaderListVo;
import com.velvavia.zhxg.pojos.vo.NameVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserLeaderStudentVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserLeaderVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserTeacherVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserLeaderMapper extends BaseMapper<CoreUserLeader> {

    Page<UserTeacherVo> userTeacher(Page<UserTeacherVo> page, @Param("ew") QueryWrapper<UserTeacherVo> wrapper);

    /**
     * Its wrapper is typed on UserTeacherVo, the same as userTeacher, even though the rows come
     * back as UserLeaderStudentVo.
     */
    Page<UserLeaderStudentVo> userTeacherStudent(Page<UserLeaderStudentVo> page, @Param("ew") QueryWrapper<UserTeacherVo> wrapper);

    List<CoreUserLeader> classStudent(@Param("ew") QueryWrapper<CoreUserLeader> eq);

    NameVo viewTeacher(@Param("id") String id,@Param("jobId") String jobId);

    List<UserLeaderListVo> userList(@Param("id") String id);

    int batchUserLeader(@Param("list") List<CoreUserLeader> studentLeader);

    List<IdName> studentCount(@Param("id") String id,@Param("jobId") String jobId);

    /**
     * Returns a boxed Long. A caller that unboxes it must allow for null.
     */
    Long countActiveStudents(@Param("userId") String userId,@Param("jobId") String jobId);

    List<com.velvavia.zhxg.pojos.vo.app.NameVo> getCounselor(@Param("id") String id);

    /**
     * The second argument is bound under the name studentType, not rx.
     */
    UserLeaderVo getTypeCounselor(@Param("id") String id ,@Param("studentType") String rx);

    UserLeaderVo getTypeBzr(@Param("id") String id);

    void unbindRx(@Param("userNo") String userNo , @Param("targetNo") String studentNo,@Param("jobId") String jobId,@Param("type") String rxFdy);
}
