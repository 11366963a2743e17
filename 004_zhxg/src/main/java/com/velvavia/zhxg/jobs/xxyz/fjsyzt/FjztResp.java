/*
 * Models the room schedule reply. changeFjzt compares one room's items with the current time and
 * writes that room's status and minutes left into an FjInfo.
 */
package com.velvavia.zhxg.jobs.xxyz.fjsyzt;

import cn.hutool.core.date.DateUtil;

import java.util.Date;
import java.util.List;

import lombok.Data;

/** 钉钉会议室忙闲查询的结果 */
@Data
public class FjztResp {
    private List<FjztInfo> scheduleInformation;

    @Data
    public static class FjztInfo {
        private String roomId;
        private List<ScheduleItem> scheduleItems;

        /** 按当前时间写入会议室的状态和剩余时间 */
        public void changeFjzt(FjInfo fjInfo) {
            Date now = new Date();
            Date next = null;
            for (ScheduleItem item : scheduleItems) {
                Date start = DateUtil.parse(item.getStart().getDateTime());
                Date end = DateUtil.parse(item.getEnd().getDateTime());
                // An item is running when start ≤ now < end. The first running item wins and ends
                // the scan.
                if (!now.before(start) && now.before(end)) {
                    fjInfo.setStatus("使用中");
                    // Minutes are truncated, so 44 min 30 s left gives 44.
                    fjInfo.setRemainingTime(DateUtil.betweenMs(now, end) / 60000);
                    return;
                }
                // If nothing is running, the earliest future start is kept. For example, at 10:00
                // with starts at 11:00 and 10:30, the room shows as idle for 30 minutes.
                if (start.after(now) && (next == null || start.before(next))) {
                    next = start;
                }
            }
            fjInfo.setStatus("空闲");
            fjInfo.setRemainingTime(next == null ? 0L : DateUtil.betweenMs(now, next) / 60000);
        }
    }

    @Data
    public static class ScheduleItem {
        private TimeInfo start;
        private TimeInfo end;
    }

    @Data
    public static class TimeInfo {
        private String dateTime;
    }
}
