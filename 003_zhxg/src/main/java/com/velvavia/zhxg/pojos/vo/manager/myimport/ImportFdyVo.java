/*
 * Sheet row for easypoi: each field takes the column headed by its @Excel name, and fail holds the
 * 失败原因 column.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportFdyVo {
    @Excel(name = "工号", width = 20)
    private String no;
    @Excel(name = "姓名", width = 20)
    private String name;
    @Excel(name = "学院", width = 30)
    private String college;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
