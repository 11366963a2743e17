/*
 * Extends PageDTO, so paging fields come with the six HlsqImages fields and an id in one request.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HlsqImagesDTO extends PageDTO {
    private String id;
    private String campus;
    private String building;
    private String roomNumber;
    private String roomName;
    private String activityName;
    private String url;
}
