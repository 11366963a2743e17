package com.velvavia.zhxg.pojos.vo.student;

import lombok.Data;

/**
 * 基本信息列表VOO
 */
@Data
public class StudentListVo {
    /**
     * Every score is held as text, so sorting or summing needs parsing first.
     */
    private String id;//主键ID
    private String name;//姓名
    private String year;//学年
    private String physicalEducation;//体育
    private String morality;//德育
    private String synthesis;//综合素质测试
    private String argument;//学业考试
    private String averageGrade;//学业考试得分
}
