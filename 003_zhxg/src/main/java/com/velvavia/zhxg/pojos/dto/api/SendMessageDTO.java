/*
 * Message payload with title, content, link and an extend string, addressed by number, plus an
 * Integer type.
 */
package com.velvavia.zhxg.pojos.dto.api;

import lombok.Data;

@Data
public class SendMessageDTO {
    private String content;
    private String extend;
    private String link;
    private String no;
    private String title;
    private Integer type;
}
