/*
 * Sheet row of an organ's name, type and status plus 失败原因, with each column matched by its header
 * text.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportOrganVo {
    @Excel(name = "名称", width = 30)
    private String name;
    /**
     * replace maps cell text to codes on import, 部门 to "1" and 学院 to "2", and turns the codes back
     * into text on export.
     */
    @Excel(name = "类型", width = 20, replace = {"部门_1", "学院_2"})
    private String type;
    @Excel(name = "状态", width = 20, replace = {"禁用_0", "启用_1"})
    private String isUsed;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
