/*
 * Holds one year's class standing for a student: the year, the comprehensive score and GPA with
 * their in-class rankings, and a physical-fitness score. HonorDetailVo keeps a list of these.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import lombok.Data;

import java.math.BigDecimal;

//评优时学生每年的班级排名分数
@Data
public class StudentYearlyScoreVo {
    private String year;
    private BigDecimal comprehensiveScore;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public BigDecimal getComprehensiveScore() {
        return comprehensiveScore;
    }

    public void setComprehensiveScore(BigDecimal comprehensiveScore) {
        this.comprehensiveScore = comprehensiveScore;
    }

    public Integer getComprehensiveScoreRanking() {
        return comprehensiveScoreRanking;
    }

    public void setComprehensiveScoreRanking(Integer comprehensiveScoreRanking) {
        this.comprehensiveScoreRanking = comprehensiveScoreRanking;
    }

    public BigDecimal getGpa() {
        return gpa;
    }

    public void setGpa(BigDecimal gpa) {
        this.gpa = gpa;
    }

    public Integer getGpaRanking() {
        return gpaRanking;
    }

    public void setGpaRanking(Integer gpaRanking) {
        this.gpaRanking = gpaRanking;
    }

    public String getPhysicalFitnessScore() {
        return physicalFitnessScore;
    }

    public void setPhysicalFitnessScore(String physicalFitnessScore) {
        this.physicalFitnessScore = physicalFitnessScore;
    }

    /**
* 学生在班级的综合素评排名
**/
    private Integer comprehensiveScoreRanking;
    /**
     * Fields declared after the methods are still ordinary instance fields, so their position has
     * no effect on the accessors above.
     */
    private BigDecimal gpa;
    /**
* 学生在班级的绩点排名
*/
    private Integer gpaRanking;
    /**
     * This score is a String, unlike the BigDecimal scores beside it, so any numeric comparison
     * must parse it first.
     */
    private String physicalFitnessScore;
}
