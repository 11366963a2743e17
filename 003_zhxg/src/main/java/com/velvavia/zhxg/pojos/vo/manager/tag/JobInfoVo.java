package com.velvavia.zhxg.pojos.vo.manager.tag;

import lombok.Data;

@Data
public class JobInfoVo {
    private String ext2;
}
