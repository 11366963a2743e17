package com.velvavia.zhxg.byscx.pojos.vo;

import java.util.List;
import lombok.Data;

@Data
public class UserInfoFieldVo {
    private String group;
    private String groupTable;
    private List<UserInfoFieldColumnVo> column;
}
