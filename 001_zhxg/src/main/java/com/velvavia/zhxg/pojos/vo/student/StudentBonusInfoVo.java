/*
 * Bonus record view that adds score, year and type fields plus a list of bonus courses to the
 * inherited UserInfoVo fields; because callSuper is true, equals and hashCode also compare the
 * parent's fields.
 */
package com.velvavia.zhxg.pojos.vo.student;

import com.velvavia.zhxg.pojos.dao.SgStudentBonusCourse;
import com.velvavia.zhxg.pojos.vo.user.UserInfoVo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * <p>
 * 学生加分记录表VOO
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors
public class StudentBonusInfoVo extends UserInfoVo {
    private String id;
    private String physicalEducation;
    private String morality;
    private String synthesis;
    private String argument;
    private String year;
    private String yearId;
    private String averageGrade;
    private String type;
    private String species;
    /**
     * Holds SgStudentBonusCourse entities directly rather than a separate view type.
     */
    private List<SgStudentBonusCourse> courseList;
}
