/*
 * MyBatis-Plus mapper for JyCampusJob that also batch-writes ten Jy record lists and runs three
 * report queries, two of them over a caller-given time range.
 */
package com.velvavia.zhxg.mapper;

import cn.hutool.core.date.DateTime;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.JyCampusJob;
import com.velvavia.zhxg.pojos.dao.JyCompanyInfo;
import com.velvavia.zhxg.pojos.dao.JyFairJob;
import com.velvavia.zhxg.pojos.dao.JyInfoJob;
import com.velvavia.zhxg.pojos.dao.JyJinfoInfo;
import com.velvavia.zhxg.pojos.dao.JyLargefairsJob;
import com.velvavia.zhxg.pojos.dao.JyLectureActivity;
import com.velvavia.zhxg.pojos.dao.JySinfoInfo;
import com.velvavia.zhxg.pojos.dao.JyStudentUser;
import com.velvavia.zhxg.pojos.dao.JyTeachinRaw;
import com.velvavia.zhxg.pojos.vo.BzyyqyListVo;
import com.velvavia.zhxg.pojos.vo.JycsdtsjqListVo;
import com.velvavia.zhxg.pojos.vo.XjrdListVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface JyCampusJobMapper extends BaseMapper<JyCampusJob> {

    /**
     * Each sync method hands its whole list to the statement under the name list and returns
     * nothing, so callers get no count of affected rows.
     */
    void syncLecture(@Param("list") List<JyLectureActivity> list);

    void syncJinfo(@Param("list") List<JyJinfoInfo> list);

    void syncSinfo(@Param("list") List<JySinfoInfo> list);

    void syncStudent(@Param("list") List<JyStudentUser> list);

    void syncLargefairs(@Param("list") List<JyLargefairsJob> list);

    void syncJobfair(@Param("list") List<JyFairJob> list);

    void syncCampus(@Param("list") List<JyCampusJob> list);

    void syncTeachin(@Param("list") List<JyTeachinRaw> list);

    void syncCompany(@Param("list") List<JyCompanyInfo> list);

    void syncJob(@Param("list") List<JyInfoJob> list);

    /**
     * The range bounds are Hutool DateTime values bound as startTime and endTime, and the caller
     * chooses both.
     */
    List<BzyyqyListVo> bzyyqyList(@Param("startTime") DateTime startTime, @Param("endTime") DateTime endTime);

    /**
     * Unlike bzyyqyList and jycsdtsjq it takes no range, so its rows are not limited by any
     * caller-supplied time.
     */
    List<XjrdListVo> xjrdList();

    List<JycsdtsjqListVo> jycsdtsjq(@Param("startTime") DateTime startTime, @Param("endTime") DateTime endTime);
}
