/*
 * Holds one spreadsheet row of talk records (student, staff member, place, time, content) for
 * EasyPoi, with every column matched by header name because none sets fixedIndex.
 */
package com.velvavia.zhxg.byscx.pojos.vo.importData;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class TxthVo {
    @Excel(name = "姓名")
    private String userName;
    @Excel(name = "学号")
    private String userNo;
    @Excel(name = "学年")
    private String schoolYear;
    @Excel(name = "学期")
    private String semester;
    @Excel(name = "谈话地点")
    private String placeName;
    @Excel(name = "谈话时间")
    private String chatTime;
    @Excel(name = "获取时间")
    private String fetchTime;
    @Excel(name = "教职工学号")
    private String teacherNo;
    @Excel(name = "教职工名称")
    private String teacherName;
    @Excel(name = "谈话内容")
    private String chartContent;
    @Excel(name = "谈话情况")
    private String chatRemark;
    /**
     * Each replace pair is label_code: a cell reading 预约 is stored as reservation, and exporting
     * turns the code back into the label.
     */
    @Excel(name = "来源",replace = "消息_message,重点_keynote,预约_reservation,入寝_rq,直接_direct")
    private String eventType;
    @Excel(name = "状态",replace = "谈话中_talking,已完成_finished")
    private String chatStatus;
    @Excel(name = "谈话类型",replace = "一对一_one,一对多_many")
    private String chatType;
    /**
     * Yes and no cells become the strings 1 and 0, not a boolean.
     */
    @Excel(name = "是否评价",replace = "是_1,否_0")
    private String isAppraise;
    @Excel(name = "是否审核显示",replace = "是_1,否_0")
    private String isDisplay;
    @Excel(name = "失败原因")
    private String fail;
}
