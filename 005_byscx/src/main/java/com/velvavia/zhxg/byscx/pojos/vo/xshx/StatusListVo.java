package com.velvavia.zhxg.byscx.pojos.vo.xshx;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/** A student's statuses as the info page shows them (kept in core_user_info). */
@Data
@TableName("core_user_info")
public class StatusListVo {
    private String xyDifficulty;
    private String jjDifficulty;
    private String xlDifficulty;
    private String religion;
    private String dynamic;
    private String isXwzs;
    private String isSsmz;
    private String address;
}
