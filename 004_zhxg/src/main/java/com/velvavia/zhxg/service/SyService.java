/*
 * Runs data synchronisation steps, nearly all by delegating to one or two mapper statements.
 * Several first work out a time window as formatted date-time strings: the previous calendar
 * month, last week, the current week, the past seven days, the current year, or the current term.
 * The term comes from selNowTerm, which falls back to the last term. syncDormitory differs in
 * building its rows in Java: it reads last month's records from selQswsList, derives a dormitory
 * key and a rounded score for each, inserts them in one batch and then runs a second statement.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.SyTopUserNumMapper;
import com.velvavia.zhxg.pojos.dao.DyyzCivilizedDormitory;
import com.velvavia.zhxg.pojos.dao.SyTopUserNum;
import com.velvavia.zhxg.pojos.vo.NowTermTimeVo;
import com.velvavia.zhxg.pojos.vo.UserQswsListVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SyService extends ServiceImpl<SyTopUserNumMapper, SyTopUserNum> {

    public void syncTopUserNum() {
        baseMapper.selTopUserNum();
    }

    public void syncYjrsqssync() {
        baseMapper.selWgRecord();
    }

    public void syncXyrsqk() {
        baseMapper.syncXyrsqk();
    }

    public void syncAvCollegeRank() {
        // syncAvgMajorRankDel always runs before syncAvgMajorRank, in that order, on every call.
        baseMapper.syncAvgMajorRankDel();
        baseMapper.syncAvgMajorRank();
    }

    public void syncPartAvgNum() {
        QueryWrapper<SyTopUserNum> wrapper = new QueryWrapper<>();
        // The conditions use the aliases cup and ca, so they only fit SQL that joins tables under
        // those aliases. Rows are grouped per college number, excluding null and empty ones.
        wrapper.eq("cup.is_deleted", 0)
                .eq("ca.is_use",1)
                .eq("ca.is_deleted", 0)
                .isNotNull("cup.college_no")
                .ne("cup.college_no","")
                .groupBy("cup.college_no");
        baseMapper.syncPartAvgNum(wrapper);
    }

    public void syncGyyj() {
        baseMapper.syncGyyj();
    }

    public void syncTxth() {
        baseMapper.syncTxth();
    }

    public void syncDyfwg() {
        baseMapper.syncDyfwg();
    }

    public void syncHjbd() {
        baseMapper.syncHjbd();
    }

    public void syncQxytxthwcpm() {
        baseMapper.syncQxytxthwcpm();
    }

    public void syncGztthsl() {
        baseMapper.syncGztthsl();
    }

    public void syncDormitory() {
        DateTime today = DateUtil.date();
        // For a run on the 15th of any month, the window is the 1st at 00:00:00 through the last
        // day at 23:59:59 of the month before, whatever that month's length.
        DateTime date = DateUtil.offsetMonth(DateUtil.date(),-1);
        DateTime startTime = DateUtil.beginOfMonth(date);
        DateTime endTime = DateUtil.endOfMonth(date);
        List<UserQswsListVo> userQswsListVos = baseMapper.selQswsList(DateUtil.formatDateTime(startTime), DateUtil.formatDateTime(endTime));
        List<DyyzCivilizedDormitory> list=new ArrayList<>();

        for (UserQswsListVo userQswsListVo : userQswsListVos) {
            DyyzCivilizedDormitory dormitory = new DyyzCivilizedDormitory();
            // 从位置分组中截取宿舍标识
            String str = userQswsListVo.getLocationGroup();
            // The dormitory id is the location group without its campus and bed parts:
            // campus-building-room-bed gives building-room.
            String afterFirst = StrUtil.subSuf(str, str.indexOf("-")+1);
            String result = StrUtil.subPre(afterFirst, afterFirst.lastIndexOf("-"));
            // The same key serves as both id and dormitory name, so records that differ only in
            // the bed part map to the same id.
            dormitory.setId(result);
            dormitory.setDormitory(result);
            // The total is rounded half-up to two places and stored as text, so 90.5 becomes
            // "90.50".
            dormitory.setScore(new BigDecimal(userQswsListVo.getZf()).setScale(2, RoundingMode.HALF_UP).toString());
            // Every row gets the same timestamp, taken once before the query.
            dormitory.setCreatedTime(today);
            list.add(dormitory);
        }
        // The batch insert is skipped for an empty list, but the statement after it runs either
        // way.
        if (CollUtil.isNotEmpty(list)){
            baseMapper.syncDormitory(list);
        }
        baseMapper.syncDormitoryDel();
    }

    public void syncZyfw() {
        baseMapper.syncZyfw();
    }

    public void syncTxthZtslCount() {
        // Passes the current year as a four-digit string.
        baseMapper.syncTxthZtslCount(DateUtil.format(DateUtil.date(),"yyyy"));
    }

    public void syncTxthBlCount() {
    }

    public void syncXyyjCount() {
        NowTermTimeVo nowTermTimeVo = selNowTerm();
        // The count is fetched as a string and passed through unchanged alongside the term bounds.
        String s = baseMapper.countUserNum();
        baseMapper.syncXyyjCount(nowTermTimeVo.getStartTime(), nowTermTimeVo.getEndTime(), s);
    }

    public NowTermTimeVo selNowTerm(){
        // Falls back to the last term when no current term is found. Null is returned only if both
        // lookups find nothing, and the callers here read its fields without a check.
        NowTermTimeVo nowTermTimeVo = baseMapper.selNowTerm();
        if (nowTermTimeVo==null){
            nowTermTimeVo = baseMapper.selLastTerm();
        }
        return nowTermTimeVo;
    }

    public void syncXqyjslCount() {
        DateTime now = DateUtil.date();
        // Hutool weeks start on Monday, so a run on any day gives last week's Monday 00:00:00
        // through Sunday 23:59:59.
        DateTime lastWeek = DateUtil.offsetWeek(now, -1);
        baseMapper.syncXqyjslCount(DateUtil.formatDateTime(DateUtil.beginOfWeek(lastWeek)),DateUtil.formatDateTime(DateUtil.endOfWeek(lastWeek)));
    }

    public void syncJryjczqk() {
        NowTermTimeVo nowTermTimeVo = selNowTerm();
        baseMapper.syncJryjczqk(nowTermTimeVo.getStartTime(),nowTermTimeVo.getEndTime());
    }

    public void syncYjqs() {
        baseMapper.syncYjqs();
    }

    public void syncbxqxqyjqs() {
        NowTermTimeVo nowTermTimeVo = selNowTerm();
        baseMapper.syncbxqxqyjqs(nowTermTimeVo.getId(),nowTermTimeVo.getStartTime(),nowTermTimeVo.getEndTime());
    }

    public void syncJrxqyjqs() {
        DateTime now = DateUtil.date();
        // Covers the whole current week, including days after now.
        baseMapper.syncJrxqyjqs(DateUtil.formatDateTime(DateUtil.beginOfWeek(now)),DateUtil.formatDateTime(DateUtil.endOfWeek(now)));
    }

    public void syncBzgxyqswgwjsl() {
        DateTime now = DateUtil.date();
        // For a run at 10:00, the window is 00:00 seven days ago up to 00:00 today, so today is
        // left out. now itself is passed as a third value and again to the Del statement.
        DateTime weekAgo = DateUtil.offsetDay(now, -7);
        String startTime = DateUtil.formatDateTime(DateUtil.beginOfDay(weekAgo));
        String endTime = DateUtil.formatDateTime(DateUtil.beginOfDay(now));

        baseMapper.syncBzgxyqswgwjsl(startTime,endTime,DateUtil.formatDateTime(now));
        baseMapper.syncBzgxyqswgwjslDel(DateUtil.formatDateTime(now));
    }

    public void syncCollegeTalkCompletion() {
        // The year is passed as an int, not as a formatted string.
        baseMapper.syncCollegeTalkCompletion(DateUtil.year(DateUtil.date()));
    }
}
