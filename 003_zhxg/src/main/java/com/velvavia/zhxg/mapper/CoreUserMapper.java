/*
 * Collects the custom statements over user records: paged lists, single lookups, aggregate counts
 * and batch writes. Most queries take their filter as a MyBatis-Plus QueryWrapper bound under ew,
 * the name MyBatis-Plus uses for wrapper conditions in mapped SQL. This lets callers build
 * conditions in Java. Paged methods take a Page first and return the Page type. Two methods
 * instead accept a whole SQL string bound as sql.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.vo.manager.CoreUserInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.user.CollegeCountVo;
import com.velvavia.zhxg.pojos.vo.manager.user.CollegeUserNoVo;
import com.velvavia.zhxg.pojos.vo.manager.user.FdyCountVo;
import com.velvavia.zhxg.pojos.vo.manager.user.FdyListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.FuncListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.JobUserListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.OrganTeacherVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentAccountCountVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentCountVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentFdyVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentLodgingCountVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentSchoolCountVo;
import com.velvavia.zhxg.pojos.vo.manager.user.StudentSexCountVo;
import com.velvavia.zhxg.pojos.vo.manager.user.TeacherListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserDetailsVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserListVo;
import com.velvavia.zhxg.pojos.vo.sync.SyncContestVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiGetInfoVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiTypeVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiUserManageVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiUserVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户 Mapper 接口
 * </p>
 *
 */
public interface CoreUserMapper extends BaseMapper<CoreUser> {
    Page<UserListVo> studentList(Page<UserListVo> copy, @Param("ew") QueryWrapper<CoreUser> eq);

    /**
     * Takes a Page<Object> but returns Page<TeacherListVo>, so callers pass an untyped page and
     * read typed rows from the result.
     */
    Page<TeacherListVo> teacherList(Page<Object> copy, @Param("ew") QueryWrapper<CoreUser> eq);

    /**
     * Returns a single row. If the wrapper matches more than one, MyBatis throws
     * TooManyResultsException.
     */
    UserDetailsVo getUser(@Param("ew") QueryWrapper<CoreUser> eq);

    List<StudentListVo> userList(@Param("ew") QueryWrapper<StudentListVo> eq);

    List<String> userLeaderNo(@Param("type") String type,@Param("no") String no);

    List<CollegeUserNoVo> collegeTeacher(@Param("list") List<String> noList);

    List<RedisUser> getUserList(@Param("type") Integer type);

    int batchSaveOrUpdate(List<CoreUser> users);

    int batchJobUser(@Param("list") List<CoreJobUser> coreJobUsers);

    List<RedisUser> studentAdjustmentList(@Param("ew") QueryWrapper<CoreUser> eq);

    /**
     * Count companion to studentAdjustmentList. Pass it the same wrapper so the total stays in
     * step with the rows.
     */
    Long studentAdjustmentListCount(@Param("ew") QueryWrapper<CoreUser> eq);

    StudentSexCountVo studentSexCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<CollegeCountVo> collegeCount(@Param("ew") QueryWrapper<CoreUser> eq);

    /**
     * Returns a list of StudentSexCountVo, while studentSexCount returns a single one.
     */
    List<StudentSexCountVo> gradeCount(@Param("ew") QueryWrapper<CoreUser> eq);

    /**
     * Its wrapper is typed on CoreJobUser, like those of fdyList and jobTag, rather than on
     * CoreUser.
     */
    FdyCountVo fdyCount(@Param("ew") QueryWrapper<CoreJobUser> eq);

    Page<FdyListVo> fdyList(Page<FdyListVo> copy, @Param("ew") QueryWrapper<CoreJobUser> eq);

    Page<JobUserListVo> jobUserList(Page<JobUserListVo> copy,@Param("ew") QueryWrapper<CoreUser> eq);

    List<CollegeCountVo> fdyCollegeCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<StudentCountVo> studentTypeCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<StudentCountVo> studentSydCount(@Param("ew") QueryWrapper<CoreUser> eq);

    StudentAccountCountVo studentAccountCount(@Param("ew") QueryWrapper<CoreUser> eq);

    StudentLodgingCountVo studentLodgingCount(@Param("ew") QueryWrapper<CoreUser> eq);

    /**
     * Reuses FdyCountVo as its result type although its wrapper is typed on CoreUser.
     */
    FdyCountVo studentHikingCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<StudentCountVo> studentPoliticsCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<StudentCountVo> studentReligionCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<StudentCountVo> studentAgeCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<StudentCountVo> studentNationCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<StudentSchoolCountVo> campusCount(@Param("ew") QueryWrapper<CoreUser> eq);

    List<FuncListVo> funcList(@Param("ew") QueryWrapper<FuncListVo> eq);

    /**
     * jobId and pageSize are bound separately from the wrapper's conditions.
     */
    List<ApiUserVo> apiUserPage(@Param("jobId") String jobId,@Param("pageSize") Long pageSize,@Param("ew") QueryWrapper<ApiUserVo> queryWrapper);

    /**
     * Takes a Page<Object> and returns ApiUserManageVo rows. Its conditions come from a wrapper
     * typed on that same view type.
     */
    Page<ApiUserManageVo> apiUserManger(Page<Object> copy, @Param("ew") QueryWrapper<ApiUserManageVo> wrapper);

    List<ApiTypeVo> apiUserTypeVo(@Param("ew") QueryWrapper<ApiTypeVo> wrapper);

    List<StudentFdyVo> getStudentFdy(@Param("id") String id);

    SyncContestVo userSyncContest(@Param("ew") QueryWrapper<CoreUser> wrapper);

    List<String> collegeUserList(@Param("ew") QueryWrapper<CoreUser> wrapper);

    /**
     * Has the same signature as tagXshxList: a Page<RedisUser> in and Page<CoreUserInfoVo> out.
     */
    Page<CoreUserInfoVo> xshxList(Page<RedisUser> copy, @Param("ew") QueryWrapper<CoreUser> wrapper);

    Page<CoreUserInfoVo> tagXshxList(Page<RedisUser> copy, @Param("ew") QueryWrapper<CoreUser> wrapper);

    /**
     * Takes the same Page as xshxList but returns a List of RedisUser rather than a Page.
     */
    List<RedisUser> xshxList1(Page<RedisUser> page, @Param("ew") QueryWrapper<CoreUser> wrapper);

    List<OrganTeacherVo> organTeacher(@Param("no") String no);

    List<CoreUser> jobIdGetUser(@Param("ew") QueryWrapper<CoreUser> eq);

    /**
     * Binds a whole SQL string as sql and returns one string per row.
     */
    List<String> getUserIdList(@Param("sql") String sql);

    /**
     * Also binds a whole SQL string as sql, but returns each row as a map from column name to
     * value.
     */
    List<Map<String, Object>> getUserInfoSql(@Param("sql") String sql);

    /**
     * Returns one ApiGetInfoVo. More than one matching row makes MyBatis throw
     * TooManyResultsException.
     */
    ApiGetInfoVo getInfo(@Param("ew") QueryWrapper<CoreUser> queryWrapper);

    List<JobInfoVo> jobTag(@Param("ew") QueryWrapper<CoreJobUser> eq);

    /**
     * Returns a Long for the update result, unlike the int returned by the other batch writes
     * here.
     */
    Long updateBatchDynamic(@Param("list") List<CoreUser> users);

    /**
     * Returns a single CoreJobUser, so a userNo and jobId pair must match at most one row; more
     * makes MyBatis throw.
     */
    CoreJobUser getJobUserByUserNo(@Param("userNo") String userNo ,@Param("jobId") String jobId);

    /**
     * Has the same Page<Object> in, Page<UserListVo> out shape as studentList's result, but
     * studentList takes a typed Page<UserListVo>.
     */
    Page<UserListVo> student(Page<Object> copy, @Param("ew") QueryWrapper<CoreUser> eq);
}
