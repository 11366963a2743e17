/*
 * One class a teacher holds; the class count is a string, not a number.
 */
package com.velvavia.zhxg.pojos.vo.app;

import lombok.Data;

@Data
public class TeacherClassVo {
    private String className;
    private String classCount;
    private String classId;
    private String classNo;
    private String id;
}
