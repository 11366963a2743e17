package com.velvavia.zhxg.byscx.pojos.dto;

import java.util.List;
import lombok.Data;

@Data
public class UserDynamicEditDTO {
    private List<String> userIds;
    private String dynamicId;
    private String xyDifficulty;
    private String jjDifficulty;
    private String xlDifficulty;
    private String isXwzs;
    private String address;
    private String religion;
}
