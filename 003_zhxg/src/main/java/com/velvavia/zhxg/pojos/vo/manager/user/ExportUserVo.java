/*
 * Export row with two columns, 失败原因 and 文件名, each 20 wide.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ExportUserVo {
    @Excel(name = "失败原因", width = 20)
    private String fail;
    @Excel(name = "文件名", width = 20)
    private String fileName;
}
