/*
 * Holds one room's id, name, status text, minutes left and yyCount; FjztResp.FjztInfo.changeFjzt
 * fills the status and the minutes.
 */
package com.velvavia.zhxg.jobs.xxyz.fjsyzt;

import lombok.Data;

/** 钉钉会议室，及其当天的使用状态 */
@Data
public class FjInfo {
    private String roomId;
    private String roomName;
    private String status;
    /** 分钟：使用中为距本场结束，空闲为距下一场开始（当天无预约为 0） */
    private Long remainingTime;
    private Integer yyCount;
}
