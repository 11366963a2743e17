/*
 * A CoreJobTag row plus job and tag names, a name and a Long userCount; equality also compares the
 * inherited fields.
 */
package com.velvavia.zhxg.pojos.vo.manager.tag;

import com.velvavia.zhxg.pojos.dao.CoreJobTag;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class JobTagVo extends CoreJobTag {
    private String jobName;
    private String tagName;
    private String name;
    private Long userCount;
}
