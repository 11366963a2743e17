/*
 * MyBatis-Plus mapper for SySqlxUser that also serves many dashboard tables. It has batch save
 * methods that take a list, paged queries that take a QueryWrapper and a Page, and name/number or
 * time/number queries for charts. Every paged query filters through a wrapper typed on SySqlxUser
 * even when its rows are of another type, so the wrapper carries only conditions, not the row
 * type.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.DyyzHddm;
import com.velvavia.zhxg.pojos.dao.DyyzLzcmd;
import com.velvavia.zhxg.pojos.dao.FzyzSxqk;
import com.velvavia.zhxg.pojos.dao.FzyzXlhdyg;
import com.velvavia.zhxg.pojos.dao.FzyzXlhdygRecord;
import com.velvavia.zhxg.pojos.dao.FzyzZgsspj;
import com.velvavia.zhxg.pojos.dao.FzyzZkqk;
import com.velvavia.zhxg.pojos.dao.FzyzZkqkRecord;
import com.velvavia.zhxg.pojos.dao.SyFloorFdyrzqk;
import com.velvavia.zhxg.pojos.dao.SySqlxUser;
import com.velvavia.zhxg.pojos.dao.SyTopUserNum;
import com.velvavia.zhxg.pojos.dao.WhyzMzhddt;
import com.velvavia.zhxg.pojos.dao.XxyzByjsxx;
import com.velvavia.zhxg.pojos.dao.XxyzZczz;
import com.velvavia.zhxg.pojos.vo.CollegeActivityNumVo;
import com.velvavia.zhxg.pojos.vo.FloorWarnListVo;
import com.velvavia.zhxg.pojos.vo.NameAndNumVo;
import com.velvavia.zhxg.extension.pojos.api.organ.OrganListVo;
import com.velvavia.zhxg.pojos.vo.TimeAndNumVo;
import com.velvavia.zhxg.pojos.vo.UserCommunicationListVo;
import com.velvavia.zhxg.pojos.vo.XrkxlyrzsVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 词云-人员 Mapper 接口
 * </p>
 */
public interface SySqlxUserMapper extends BaseMapper<SySqlxUser> {
    /**
     * Takes no parameters and returns OrganListVo rows.
     */
    List<OrganListVo> selOrganList();

    /**
     * The list is bound as list; like every other save method here it returns nothing.
     */
    void saveList(@Param("list") List<SySqlxUser> list);

    void saveFdyRzList(@Param("list") List<SyFloorFdyrzqk> list);

    /**
     * floorName is the only filter passed in.
     */
    List<UserCommunicationListVo> selUserCommunicationList(@Param("floorName")String floorName);

    void saveLczList(@Param("list") List<DyyzLzcmd> list);

    /**
     * Takes no input and returns nothing, so any effect it has stays in the database.
     */
    void saveWarn();

    void saveSxqkList(@Param("list") List<FzyzSxqk> list);

    void saveHddmList(@Param("list") List<DyyzHddm> list);

    void saveByjsxxList(@Param("list") List<XxyzByjsxx> list);

    void saveZczzList(@Param("list") List<XxyzZczz> list);

    /**
     * The wrapper is bound as ew for its conditions, and iPage carries the number and size of the
     * requested page; the other Page methods here follow the same pattern.
     */
    Page<SySqlxUser> selSqlxUserPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<SySqlxUser> iPage);

    /**
     * The wrapper is typed on SySqlxUser while the page holds SyFloorFdyrzqk rows, so its string
     * column names must fit this query rather than the SySqlxUser table.
     */
    Page<SyFloorFdyrzqk> floorFdyrzqkPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<SyFloorFdyrzqk> iPage);

    Page<DyyzLzcmd> floorCzUserPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<DyyzLzcmd> iPage);

    Page<FzyzSxqk> sxqkPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<FzyzSxqk> iPage);

    Page<DyyzHddm> hddmPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<DyyzHddm> iPage);

    Page<XxyzByjsxx> byjsxxPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<XxyzByjsxx> iPage);

    Page<XxyzZczz> zczzPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<XxyzZczz> iPage);

    Page<WhyzMzhddt> mzhddtPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<WhyzMzhddt> iPage);

    Page<FzyzXlhdyg> xlhdygPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<FzyzXlhdyg> iPage);

    void saveXlhdygList(@Param("list") List<FzyzXlhdyg> list);

    Page<FzyzXlhdygRecord> xlhdygRecordPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<FzyzXlhdygRecord> iPage);

    void saveXlhdygRecordList(@Param("list") List<FzyzXlhdygRecord> list);

    Page<FzyzZkqk> zkqkPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<FzyzZkqk> iPage);

    void saveZkqkList(@Param("list") List<FzyzZkqk> list);

    Page<FzyzZkqkRecord> zkqkRecordPage(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<FzyzZkqkRecord> iPage);

    void saveZkqkRecordList(@Param("list") List<FzyzZkqkRecord> list);

    List<NameAndNumVo> selXyyyqk();

    List<NameAndNumVo>selXqyyqk();

    /**
     * year is passed as a String, not a number.
     */
    List<TimeAndNumVo>selYfyyqk(@Param("year")String year);

    List<TimeAndNumVo>selZzqs();

    /**
     * Returns one XrkxlyrzsVo for the range from startTime to endTime, both given as strings;
     * MyBatis throws if the statement yields more than one row.
     */
    XrkxlyrzsVo selXrkxlyrzs(@Param("startTime") String startTime,@Param("endTime") String endTime);

    /**
     * Saves a single record bound as dto, unlike the list-based save methods.
     */
    void mzhddtSave(@Param("dto") WhyzMzhddt whyzMzhddt);

    Page<FzyzZgsspj> sspjList(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper, Page<FzyzZgsspj> iPage);

    void saveSspjList(@Param("list") List<FzyzZgsspj> list);

    /**
     * Returns plain strings, one per result row, filtered by the wrapper.
     */
    List<String> selWarnTimeList(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper);

    List<String> selFloorWarnCount(@Param("ew") QueryWrapper<SySqlxUser> queryWrapper);

    /**
     * floorName and xqName are passed as plain values, not through a wrapper.
     */
    List<FloorWarnListVo> selFloorWarnList(@Param("floorName")String floorName,@Param("xqName")String xqName);

    /**
     * Reads a single SyTopUserNum with no filter.
     */
    SyTopUserNum topUserNum();

    /**
     * These four take no parameters and each returns CollegeActivityNumVo rows.
     */
    List<CollegeActivityNumVo> selDyActivityList();
    List<CollegeActivityNumVo> selFzActivityList();
    List<CollegeActivityNumVo> selWhActivityList();
    List<CollegeActivityNumVo> selXxActivityList();
}
