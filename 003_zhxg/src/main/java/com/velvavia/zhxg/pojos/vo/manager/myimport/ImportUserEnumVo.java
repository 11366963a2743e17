/*
 * Sheet row in which the 类型 cell lands in remark and 上级 in ext, beside 名称 and 失败原因.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportUserEnumVo {
    @Excel(name = "类型", width = 20)
    private String remark;
    @Excel(name = "名称", width = 30)
    private String name;
    @Excel(name = "上级", width = 20)
    private String ext;
    @Excel(name = "失败原因", width = 40)
    private String fail;
}
