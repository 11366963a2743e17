/*
 * Maps rows of the core_user_info table through MyBatis-Plus and doubles as an EasyPOI spreadsheet
 * row for a student's status flags, with an extra column for the failure reason.
 */
package com.velvavia.zhxg.pojos.vo.manager.xshx;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@TableName("core_user_info")
@Data
public class StatusListVo {
    private String id;
    private String no;
    private String name;

    @TableField("xy_difficulty")
    @Excel(name = "学业困难",width = 25)
    private String xyDifficulty;

    @TableField("jj_difficulty")
    @Excel(name = "经济困难",width = 25)
    private String jjDifficulty;

    @TableField("xl_difficulty")
    @Excel(name = "心理困难",width = 25)
    private String xlDifficulty;

    @Excel(name = "宗教信仰",width = 25)
    private String religion;

    @Excel(name = "动态",width = 25)
    private String dynamic;

    @TableField("is_xwzs")
    @Excel(name = "校外住宿",width = 25)
    private String isXwzs;

    /**
     * Mapped from is_ssmz but, unlike its neighbours, not exported.
     */
    @TableField("is_ssmz")
    private String isSsmz;

    @Excel(name = "校外住址",width = 25)
    private String address;

    @Excel(name = "失败原因",width = 60)
    private String fail;
}
