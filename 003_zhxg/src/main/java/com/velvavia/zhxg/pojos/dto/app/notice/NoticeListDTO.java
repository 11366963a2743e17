package com.velvavia.zhxg.pojos.dto.app.notice;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 通知列表DTO
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NoticeListDTO extends PageDTO {

    /**
     * 消息是否已读
     */
    private String isRead;
}
