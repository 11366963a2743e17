/*
 * Request body for editing a bonus application, checked by Bean Validation: yearId and argument
 * must be non-empty, isSynthesis must be 0 or 1, and type must be 1 or 2. @NotNull is what rejects
 * null, since @Min and @Max alone accept it. Lombok @Data supplies accessors, equals, hashCode and
 * toString.
 */
package com.velvavia.zhxg.pojos.dto.government;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class GovernmentBonusEditDTO {


    private String id;

    /**
     * 综合成绩排名
     */
    private String achievementRanking;

    /**
     * 学年
     */
    @NotEmpty(message = "学年id")
    private String yearId;

    /**
     * 是否实行综合考评排名
     */
    @NotNull(message = "请选择是否实行综合考评排名")
    @Min(0)
    @Max(1)
    private Integer isSynthesis;

    /**
     * 必修课程
     */
    private String requiredCourse;

    /**
     * 达到综测条件课程
     */
    private String passCourse;

    private String ranking;

    /**
     * 类型
     */
    @NotNull(message = "请填写类型")
    @Min(1)
    @Max(2)
    private Integer type;

    /**
     * 申请理由
     */
    @NotEmpty(message = "请填写申请理由")
    private String argument;

    /**
     * 获奖记录
     */
    private List<PrizeRecord> prizeRecord;

    /**
     * Award entries hold date, name and issuer as unchecked strings, and the list itself may be
     * null.
     */
    @Data
    public static class PrizeRecord {
        /**
         * 获奖日期
         */
        private String date;
        /**
         * 获奖名称
         */
        private String name;
        /**
         * 颁奖单位
         */
        private String company;
    }
}
