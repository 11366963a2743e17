package com.velvavia.zhxg.pojos.vo.sync;

import lombok.Data;

@Data
public class SyncContestVo {
    private String userNo;
}
