package com.velvavia.zhxg.byscx.pojos.vo.xshx;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

/** A row of the status imports (difficulties, religion, lodging off campus), and a student's current statuses. */
@Data
public class XsxxzxUserStatusVo {
    private String userId;
    @Excel(name = "姓名")
    private String userName;
    @Excel(name = "学号")
    private String userNo;
    @Excel(name = "学业困难")
    private String xyDifficulty;
    @Excel(name = "经济困难")
    private String jjDifficulty;
    @Excel(name = "心理困难")
    private String xlDifficulty;
    @Excel(name = "宗教信仰")
    private String religion;
    @Excel(name = "是否校外住宿")
    private String isXwzs;
    @Excel(name = "校外住址")
    private String address;
    private String isSsmz;
    private String dynamic;
    @Excel(name = "失败原因")
    private String fail;
}
