/*
 * Sheet row that ties a student 学号 to a 辅导员 by 工号 and name, with 辅导员类型, a 备注 and 失败原因, all matched
 * by header text.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportUserLeaderVo {
    @Excel(name = "学号", width = 20)
    private String no;
    @Excel(name = "辅导员工号", width = 20)
    private String teacherNo;
    @Excel(name = "辅导员姓名", width = 20)
    private String teacher;
    @Excel(name = "辅导员类型", width = 20)
    private String type;
    @Excel(name = "备注", width = 30)
    private String remarks;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
