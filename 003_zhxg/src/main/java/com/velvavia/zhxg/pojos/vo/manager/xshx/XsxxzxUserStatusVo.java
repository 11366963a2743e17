package com.velvavia.zhxg.pojos.vo.manager.xshx;

import lombok.Data;

@Data
public class XsxxzxUserStatusVo {
    private String address;
    private String dynamic;
    private String id;
    private String isXwzs;
    private String jjDifficulty;
    private String religion;
    private String userName;
    private String userNo;
    private String xlDifficulty;
    private String xyDifficulty;
    private String fail;
    private String userId;
    private String no;
    private String name;
    private String sex;
    private String phone;
    private String idCard;
    private String csrq;
    private String nationality;
    private String zzmm;
    private String isSsmz;
}
