/*
 * Excel row giving college, major and class plus a failure-reason column; Lombok @Data supplies
 * its accessors.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportAllVo {
    @Excel(name = "学院",width = 25)
    private String organName;
    @Excel(name = "专业",width = 25)
    private String majorName;
    @Excel(name = "班级",width = 25)
    private String className;
    @Excel(name = "失败原因",width = 40)
    private String fail;

}
