/*
 * Holds the HlsqImages fields and id, plus a createTime Date.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import java.util.Date;

import lombok.Data;

@Data
public class HlsqImagesVo {
    private String id;
    private String campus;
    private String building;
    private String roomNumber;
    private String roomName;
    private String activityName;
    private String url;
    private Date createTime;
}
