package com.velvavia.zhxg.byscx.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class UserInfoEditDTO {
    private String id;
    @NotEmpty(message = "用户id不能为空")
    private String userId;
    private Integer certificateType;
    private String idCard;
    private String csrq;
    private String nationality;
    private String zzmm;
    private String rdsj;
    private String rdzzsj;
    private String isEffective;
    private String religion;
    private String jg;
    private String gj;
    private String dynamic;
}
