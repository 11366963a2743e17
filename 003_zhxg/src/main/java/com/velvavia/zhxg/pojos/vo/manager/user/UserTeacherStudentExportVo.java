/*
 * Extends the leader-student view with counsellor number and name for EasyPOI export.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class UserTeacherStudentExportVo extends UserLeaderStudentVo {

    @Excel(name = "辅导员工号",orderNum = "9")
    private String teacherNo;

    @Excel(name = "辅导员姓名",orderNum = "10")
    private String teacherName;
    private String studentType;
}
