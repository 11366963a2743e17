/*
 * Describes one spreadsheet row for easypoi's Excel mapping; each field becomes a named column
 * with the given width, ending in a wide text column.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportUserLeaderOrganVo {
    @Excel(name = "教师名称", width = 25)
    private String teacher;

    @Excel(name = "工号", width = 25)
    private String teacherNo;

    @Excel(name = "组织名称", width = 40)
    private String organName;

    @Excel(name = "学年", width = 20)
    private String grade;

    @Excel(name = "失败原因", width = 60)
    private String fail;
}
