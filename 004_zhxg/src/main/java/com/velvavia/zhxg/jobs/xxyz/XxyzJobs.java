/*
 * Once an hour from 07:00 through 23:00, reads the meeting room list from the DingTalk API page by
 * page, asks for each page's room schedules for the current day, and upserts one row per room into
 * xxyz_fjsyzt. Each page is handled in full before the next is fetched. First comes the list call,
 * then a schedule query built from that page's room ids, then the merge into the FjInfo objects,
 * then one multi-row insert. The hasMore flag and page token read from each list response drive
 * the loop, and the day window is fixed once per run.
 */
package com.velvavia.zhxg.jobs.xxyz;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.db.Db;
import cn.hutool.db.DbUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velvavia.platform.config.ding.PlatformDingConfig;
import com.velvavia.platform.config.ding.bean.DingResponse;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.jobs.xxyz.fjsyzt.FjInfo;
import com.velvavia.zhxg.jobs.xxyz.fjsyzt.FjztResp;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class XxyzJobs {

    /**
     * Sends both DingTalk requests, each with the service taken from globalConfig, a URL and an
     * optional body.
     */
    @Resource
    PlatformDingConfig platformDingConfig;

    @Resource
    DataSource dataSource;

    /**
     * Supplies the service passed to every request and the dingCreator value, which is the unionId
     * of the room list query and the user in the schedule query path, so both calls act for the
     * same user.
     */
    @Resource
    GlobalConfig globalConfig;

    /**
     * 同步钉钉会议室当天的预约状态
     */
    @Scheduled(cron = "0 0 */1 * * ?")
    public void fjztSync() {
        // 0:00 to 6:59 is skipped.
        int currentHour = DateUtil.hour(DateUtil.date(), true);
        // The hour is read in 24-hour form, so the 06:00 run sees 6 and returns while the 07:00
        // run sees 7 and syncs. With the hourly cron that leaves 17 runs a day, 07:00 to 23:00.
        if (currentHour >= 0 && currentHour < 7) {
            return;
        }

        // Page size asked for on each room list request; every page costs one schedule query and
        // one insert.
        int maxResults = 5;
        Db use = DbUtil.use(dataSource);
        boolean hasMore = true;
        // Replaced by the token from each list response before the next request is built.
        String nextToken = "";
        //默认同步当天的数据
        String startTime = DateUtil.format(DateUtil.date(), "yyyy-MM-dd'T'00:00:00+08:00");
        // Both bounds come from the current day with a literal +08:00 offset and are computed once
        // before the loop, so a run still in progress past midnight keeps querying the day it
        // began.
        String endTime = DateUtil.format(DateUtil.date(), "yyyy-MM-dd'T'23:59:59+08:00");
        // Starting hasMore at true forces at least one list request; the loop ends only when a
        // response reports hasMore as false.
        while (hasMore) {
            //分页查询参数
            HashMap<String, String> query = new HashMap<>();
            query.put("nextToken", nextToken);
            query.put("maxResults", maxResults + "");
            query.put("unionId", globalConfig.getExtValue("dingCreator"));
            String queryString = URLUtil.buildQuery(query, Charset.defaultCharset());
            //先拿到会议室头部信息
            DingResponse<List<FjInfo>> fjInfoList = platformDingConfig.doRequest(globalConfig.getService(),
                    "https://api.dingtalk.com/v1.0/rooms/meetingRoomLists?" + queryString,
                    null, new TypeReference<DingResponse<List<FjInfo>>>() {
                    });
            // Paging state is read from the raw response fields, not the typed result, before the
            // rooms of this page are processed.
            hasMore = (Boolean) fjInfoList.getRawValue("hasMore", Boolean.class);
            nextToken = (String) fjInfoList.getRawValue("nextToken", String.class);
            //拿到每个具体的会议室id
            List<String> roomIds = fjInfoList.getResult().stream()
                    .map(FjInfo::getRoomId)
                    .collect(Collectors.toList());
            //通过会议室ids去拿实时预约信息
            if (CollUtil.isNotEmpty(roomIds)) {
                JSONObject body = new JSONObject();

                // Only this page's room ids go into the schedule query, together with the
                // whole-day window.
                body.put("roomIds", roomIds);
                body.put("startTime", startTime);
                body.put("endTime", endTime);
                DingResponse<String> ztInfoDingResponse = platformDingConfig.doRequest(globalConfig.getService(),
                        "https://api.dingtalk.com/v1.0/calendar/users/" + globalConfig.getExtValue("dingCreator") + "" +
                                "/meetingRooms/schedules/query", body, new TypeReference<DingResponse<String>>() {
                        });
                // The raw body is parsed again into FjztResp; the same text is also stored in each
                // row below.
                FjztResp fjztResp = JSON.parseObject(ztInfoDingResponse.getRawBody(), FjztResp.class);
                // Indexes schedule entries by their roomId field so each listed room can look up
                // its own entry.
                Map<Object, FjztResp.FjztInfo> scheduleInformationMap = CollUtil.fieldValueMap(fjztResp.getScheduleInformation
                        (), "roomId");
                //把预约信息放到头部信息当中
                List<String> sqls = new ArrayList<>();
                List<Object> params = new ArrayList<>();
                for (FjInfo fjInfo : fjInfoList.getResult()) {
                    FjztResp.FjztInfo fjztInfo = scheduleInformationMap.get(fjInfo.getRoomId());
                    // A room with no schedule entry in this response gets no row, so its stored
                    // state stays as an earlier run left it.
                    if (fjztInfo == null) {
                        continue;
                    }
                    // yyCount is the number of schedule items returned for the room within today's
                    // window.
                    fjInfo.setYyCount(fjztInfo.getScheduleItems().size());
                    // Runs after yyCount is set and before the getters below are read, so whatever
                    // it writes into fjInfo is what the row stores.
                    fjztInfo.changeFjzt(fjInfo);
                    // One placeholder group per kept room. For two kept rooms the VALUES clause is
                    // "(?,?,?,?,?,?),(?,?,?,?,?,?)" with twelve params in the order id, room_name,
                    // status, remaining_time, yy_count, raw_body.
                    sqls.add("(?,?,?,?,?,?)");
                    // String.valueOf on an Object turns null into the text "null", so a missing
                    // field is stored as that text rather than SQL NULL.
                    params.add(String.valueOf((Object) fjInfo.getRoomId()));
                    params.add(String.valueOf((Object) fjInfo.getRoomName()));
                    params.add(String.valueOf((Object) fjInfo.getStatus()));
                    params.add(String.valueOf((Object) fjInfo.getRemainingTime()));
                    params.add(String.valueOf((Object) fjInfo.getYyCount()));
                    // Every row of a page stores the complete schedule response for that page, not
                    // just its own room's part.
                    params.add(String.valueOf((Object) ztInfoDingResponse.getRawBody()));
                }
                try {
                    // The room id fills the id column; on a duplicate key every column except id
                    // is overwritten with the new values.
                    use.execute("insert into xxyz_fjsyzt(id, room_name, status, remaining_time,yy_count,raw_body)\n" +
                                    "values " + CollUtil.join(sqls, ",") +
                                    "\non duplicate key update room_name      = values(room_name),\n" +
                                    "                        status         = values(status),\n" +
                                    "                        yy_count         = values(yy_count),\n" +
                                    "                        raw_body         = values(raw_body),\n" +
                                    "                        remaining_time = values(remaining_time);"
                            , params.toArray());
                } catch (Exception ignore) {
                    // A failed insert is only logged at info level, and the loop goes on to the
                    // next page.
                    LogFactory.get().info(ignore);
                }
            }
        }
    }
}
