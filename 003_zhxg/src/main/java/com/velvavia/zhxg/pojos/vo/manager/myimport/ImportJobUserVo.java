/*
 * Sheet row for easypoi that binds 工号, 姓名, 岗位, 组织名称 and 失败原因 by header text; the 岗位 cell lands in
 * jobId exactly as typed.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportJobUserVo {
    @Excel(name = "工号", width = 20)
    private String no;
    @Excel(name = "姓名", width = 20)
    private String name;
    @Excel(name = "岗位", width = 20)
    private String jobId;
    @Excel(name = "组织名称", width = 30)
    private String organName;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
