/*
 * Holds teacher-list query parameters on top of PageDTO paging; equals and hashCode include the
 * inherited paging fields, while toString prints only the fields declared here.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * 教师列表请求参数
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class TeacherListDTO extends PageDTO {

    private String departmentNo;

    private Boolean queryDfy;

    private List<String> onList;

    private String flag;

    /**
     * 用户来源
     */
    private String source;
}
