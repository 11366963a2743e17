package com.velvavia.zhxg.pojos.vo.manager.menu;

import lombok.Data;

@Data
public class CoreModeMenuListVo {
    private String mGroupId;
    private String groupName;
}
