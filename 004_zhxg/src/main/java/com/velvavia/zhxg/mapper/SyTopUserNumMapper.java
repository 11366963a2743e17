/*
 * Mapper for SyTopUserNum whose void sync methods run statements that return nothing, so their
 * results live only in the database. Alongside them are reads for warning counts, term times and
 * user lists, some bounded by string start and end times. Three sync methods have a matching Del
 * method: syncDormitory, syncBzgxyqswgwjsl and syncAvgMajorRank.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.DyyzCivilizedDormitory;
import com.velvavia.zhxg.pojos.dao.SyTopUserNum;
import com.velvavia.zhxg.pojos.vo.BxqyjCountVo;
import com.velvavia.zhxg.pojos.vo.JryjCountVo;
import com.velvavia.zhxg.pojos.vo.NowTermTimeVo;
import com.velvavia.zhxg.pojos.vo.UserListVo;
import com.velvavia.zhxg.pojos.vo.UserQswsListVo;
import com.velvavia.zhxg.pojos.vo.YjBxqxqyjqs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 首页用户的数量信息 Mapper 接口
 * </p>
 */
public interface SyTopUserNumMapper extends BaseMapper<SyTopUserNum> {

    /**
     * Despite the sel prefix it returns nothing, like the sync methods.
     */
    void selTopUserNum();

    void selWgRecord();

    void syncXyrsqk();

    void syncAvgMajorRank();

    /**
     * The only sync method that takes caller-built conditions, bound as ew.
     */
    void syncPartAvgNum(@Param("ew") QueryWrapper<SyTopUserNum> countOne);

    void syncGyyj();

    void syncTxth();

    void syncDyfwg();

    void syncHjbd();

    void syncQxytxthwcpm();

    void syncGztthsl();

    List<UserQswsListVo> selQswsList(@Param("startTime")String startTime,@Param("endTime") String endTime);

    void syncDormitory(@Param("list") List<DyyzCivilizedDormitory> list);

    void syncZyfw();

    void syncTxthZtslCount(@Param("year") String year);

    /**
     * All three arguments are strings, num included.
     */
    void syncXyyjCount(@Param("startTime") String startTime, @Param("endTime") String endTime,@Param("num") String num);

    /**
     * The count comes back as a String, not a number.
     */
    String countUserNum();

    void syncXqyjslCount(@Param("startTime") String startTime,@Param("endTime") String endTime);

    void syncJryjczqk(@Param("startTime")String startTime,@Param("endTime")String endTime);
    void syncYjqs();

    void syncbxqxqyjqs(@Param("termId")String termId,@Param("startTime")String startTime,@Param("endTime")String endTime);

    void syncJrxqyjqs(@Param("startTime")String startTime,@Param("endTime")String endTime);

   /**
    * Returns one NowTermTimeVo, the same type selLastTerm returns.
    */
   NowTermTimeVo selNowTerm();

   NowTermTimeVo selLastTerm();


   /**
    * Takes no input, while syncBzgxyqswgwjslDel is limited by day.
    */
   void syncDormitoryDel();

    void syncBzgxyqswgwjsl(@Param("startTime") String startTime,@Param("endTime") String endTime,@Param("day")String day);

    /**
     * Takes only the day argument that syncBzgxyqswgwjsl also receives.
     */
    void syncBzgxyqswgwjslDel(@Param("day")String day);

    List<UserListVo> selUserList();

    void syncAvgMajorRankDel();

    List<YjBxqxqyjqs> bxqxqyjqsList(@Param("xqName") String xqName, @Param("startTime")String startTime,@Param("endTime") String endTime);

    List<YjBxqxqyjqs> szqyjqsList(@Param("xqName") String xqName, @Param("startTime") String startTime, @Param("endTime")String endTime);

    BxqyjCountVo bxqyj(@Param("xqName")String xqName);

    BxqyjCountVo szyj(@Param("xqName")String xqName,@Param("startTime")String startTime,@Param("endTime")String endTime);

    /**
     * year is an int here but a String in syncTxthZtslCount.
     */
    void syncCollegeTalkCompletion(@Param("year") int year);

    JryjCountVo jryj(@Param("xqName")String xqName,@Param("startTime")String startTime,@Param("endTime")String endTime);
}
