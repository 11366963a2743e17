/*
 * MyBatis-Plus mapper for CoreJobUser, plus a keyword search of a college's users, a school leader
 * check and a user's OrganListVo list for one job.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobUser;
import com.velvavia.zhxg.extension.pojos.api.organ.OrganListVo;
import com.velvavia.zhxg.pojos.vo.UserSimpleVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 岗位用户关联表 Mapper 接口
 * </p>
 */
public interface CoreJobUserMapper extends BaseMapper<CoreJobUser> {

    List<UserSimpleVo> selCollegeUserList(@Param("collegeNo")String collegeNo,@Param("keyword")String keyword);

    /**
     * Bound as user_id; when the query yields no row the result is null, not zero.
     */
    Integer isSchoolLeader(@Param("user_id") String userId);

    List<OrganListVo> getFdyCollege(@Param("job_id") String jobId, @Param("user_id") String userId);
}
