package com.velvavia.zhxg.byscx.pojos.vo.tag;

import lombok.Data;

@Data
public class JobInfoVo {
    private String id;
    private String name;
    private String ext2;
}
