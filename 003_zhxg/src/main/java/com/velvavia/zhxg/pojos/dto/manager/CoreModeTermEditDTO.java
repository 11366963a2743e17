package com.velvavia.zhxg.pojos.dto.manager;

import java.util.Date;

import lombok.Data;

/** A term as the client edits it; without an id a new term is added. */
@Data
public class CoreModeTermEditDTO {
    private String id;
    private String years;
    private String term;
    private Integer code;
    /**
     * The dates bind by the JSON mapper's date rules, because no format is pinned on these fields.
     */
    private Date startTime;
    private Date endTime;
}
