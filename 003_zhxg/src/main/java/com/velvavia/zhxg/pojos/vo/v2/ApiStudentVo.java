/*
 * Groups major, class and fdy number-and-name pairs; Lombok generates getters, setters, equals,
 * hashCode and toString.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class ApiStudentVo {
    private String majorNo;
    private String majorName;

    private String classNo;
    private String className;

    private String fdyNo;
    private String fdyName;

}
