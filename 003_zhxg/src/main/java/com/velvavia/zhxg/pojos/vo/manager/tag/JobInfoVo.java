/*
 * Holder of a job's id, name, remark and three ext values.
 */
package com.velvavia.zhxg.pojos.vo.manager.tag;

import lombok.Data;

@Data
public class JobInfoVo {
    private String ext2;
    private String id;
    private String name;
    private String remark;
    private String ext1;
    private String ext3;
}
