/*
 * Sheet row of a student's status values for easypoi, matched by header. Address, dynamic, the
 * three difficulty flags, religion, name, number and 失败原因 map to columns. id, userId and isSsmz
 * stay out of the sheet. Every value is a String, so flags pass as whatever text the cell holds.
 */
package com.velvavia.zhxg.pojos.vo.manager.xshx;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class XsxxzxUserStatusVo {
    @Excel(name = "校外住址", width = 20)
    private String address;
    @Excel(name = "学生状态", width = 20)
    private String dynamic;
    private String id;
    @Excel(name = "是否校外住宿", width = 20)
    private String isXwzs;
    @Excel(name = "经济困难", width = 20)
    private String jjDifficulty;
    @Excel(name = "宗教信仰", width = 20)
    private String religion;
    @Excel(name = "姓名", width = 20)
    private String userName;
    @Excel(name = "学号", width = 20)
    private String userNo;
    @Excel(name = "心理困难", width = 20)
    private String xlDifficulty;
    @Excel(name = "学业困难", width = 20)
    private String xyDifficulty;
    @Excel(name = "失败原因", width = 20)
    private String fail;
    private String userId;
    private String isSsmz;
}
