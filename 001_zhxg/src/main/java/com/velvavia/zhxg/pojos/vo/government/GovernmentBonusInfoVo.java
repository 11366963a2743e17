package com.velvavia.zhxg.pojos.vo.government;

import com.velvavia.zhxg.pojos.dto.government.GovernmentBonusEditDTO;
import com.velvavia.zhxg.pojos.vo.user.UserInfoVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 政工加分
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GovernmentBonusInfoVo extends UserInfoVo {
    // 编号
    private String id;
    // 成绩
    private String achievementRanking;
    // 是否为综合奖项
    private Integer isSynthesis;
    // 分科成绩
    private String requiredCourse;
    // 综测
    private String passCourse;
    // 成绩排名
    private String ranking;
    //申报理由
    private String argument;
    //年份
    private String year;
    //年份Id
    private String yearId;
    //类型
    private String type;
    //获奖记录(多个)
    private List<GovernmentBonusEditDTO.PrizeRecord> prizeRecord;
}
