/*
 * Excel row for class import, with major, name, status and failure-reason columns.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportClassVo {


    @Excel(name = "专业",width =30)
    private String major;

    @Excel(name = "名称",width = 30)
    private String name;

    /**
     * replace pairs cell text with stored codes: 禁用 maps to 0, while 启用 and null map to 1.
     */
    @Excel(name = "状态",width = 20,replace = {"禁用_0",
            "启用_1","null_1"})
    private String isUsed;
    @Excel(name = "失败原因",width = 40)

    private String fail;
}
