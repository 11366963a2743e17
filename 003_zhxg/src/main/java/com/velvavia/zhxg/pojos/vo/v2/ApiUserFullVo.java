/*
 * Extends ApiUserVo with department, student and job-list data; equals and hashCode also compare
 * the inherited ApiUserVo fields.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class ApiUserFullVo extends ApiUserVo {
    private ApiDepartmentVo department;
    private ApiStudentVo student;
    private List<ApiJobListVo> jobList;
}
