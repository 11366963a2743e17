/*
 * Row model linking a student number to a teacher, with helpers that turn the type column into
 * codes.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.util.StrUtil;
import lombok.Data;

import java.util.Objects;

@Data
public class ImportXsxxUserLeaderVo {
    @Excel(name = "学号", width = 25)
    private String no;
    @Excel(name = "姓名", width = 25)
    private String name;
    @Excel(name = "关系类型", width = 25)
    private String type;
    @Excel(name = "辅导员/班主任姓名", width = 25)
    private String teacher;
    @Excel(name = "辅导员/班主任工号", width = 25)
    private String teacherNo;

    @Excel(name = "失败原因", width = 50)
    private String fail;


    /**
     * 班主任 gives "class_bzr"; a type found as a substring of the comma-separated list text gives
     * "class_fdy", so 责任辅导员 matches; anything else returns defaultJob.
     */
    public String getJobId(String defaultJob) {
        if (Objects.equals(getType(), "班主任")) {
            return "class_bzr";
        } else if (StrUtil.contains("年级辅导员,责任辅导员,健行辅导员", getType())) {
            return "class_fdy";
        }
        return defaultJob;
    }

    /**
     * Exact matches only, and Objects.equals tolerates null, so a null or unknown type yields "".
     */
    public String getFdyType() {
        if (Objects.equals(getType(), "年级辅导员")) {
            return "grade";
        } else if (Objects.equals(getType(), "责任辅导员")) {
            return "duty";
        } else if (Objects.equals(getType(), "健行辅导员")) {
            return "jx";
        }
        return "";
    }

}
