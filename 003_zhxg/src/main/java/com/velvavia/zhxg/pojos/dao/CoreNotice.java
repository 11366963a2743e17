/*
 * Maps core_notice: one row per recipient, holding the message type, title, content and an extend
 * text field.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 通知、公告：发给编号为 userNo 的用户，isRead 0 未读 1 已读 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_notice")
public class CoreNotice extends DaoBase {
    private Integer type;
    private String title;
    private String userNo;
    private String content;
    private Integer isRead;
    private String extend;
}
