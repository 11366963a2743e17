/*
 * Student query filters plus PageDTO paging; ExportDTO carries one as res, so an export is
 * filtered by these same fields.
 */
package com.velvavia.zhxg.byscx.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.zhxg.byscx.pojos.dto.xshx.XshxFieldDTO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** The student list's filters: organs, grade, type (1 undergraduate, 2 graduate), tags, statuses and field searches. */
@Data
@EqualsAndHashCode(callSuper = true)
public class ResponsibilityDTO extends PageDTO {
    private String jobId;
    private String departmentNo;
    private String majorNo;
    private String classNo;
    private String grade;
    private String campusNo;
    /**
     * The student list in ByscxJobsTest posts "1" here and gets both in-school students, and gets
     * none without it.
     */
    private String enumType;
    private Integer type;
    private String isTriune;
    private String isGat;
    private String isJxrys;
    private String isSsmz;
    private String religion;
    private String tagId;
    /**
     * Per-field searches, one XshxFieldDTO each.
     */
    private List<XshxFieldDTO> table;
    private List<String> userIds;
}
