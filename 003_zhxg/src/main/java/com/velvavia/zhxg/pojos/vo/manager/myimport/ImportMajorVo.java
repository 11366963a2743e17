/*
 * EasyPoi row model with three data columns and a failure-reason column; replace turns 禁用/启用 into
 * "0"/"1" and back.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportMajorVo {
    @Excel(name = "学院", width = 30)
    private String organName;
    @Excel(name = "专业", width = 30)
    private String major;
    @Excel(name = "状态", width = 20, replace = {"禁用_0", "启用_1"})
    private String isUsed;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
