package com.velvavia.zhxg.byscx.pojos.vo.tag;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserTagListVo {
    private String id;
    private String name;
}
