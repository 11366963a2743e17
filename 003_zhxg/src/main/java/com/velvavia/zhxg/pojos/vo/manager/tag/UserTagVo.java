package com.velvavia.zhxg.pojos.vo.manager.tag;

import java.util.List;
import lombok.Data;

@Data
public class UserTagVo {
    private String userNo;
    private List<UserTagListVo> tags;
}
