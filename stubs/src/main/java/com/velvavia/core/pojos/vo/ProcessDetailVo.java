/* Stand-in for the velvavia framework (no registry serves it): the progress of a background import or export. */
package com.velvavia.core.pojos.vo;

import lombok.Data;

/** status: 0 running, 1 done, 2 failed; percent 0-100. */
@Data
public class ProcessDetailVo {
    private String id;
    private String name;
    private Integer total;
    private Integer current;
    private Integer success;
    private Integer percent;
    private Integer status;
    private String failFile;
    private String msg;
}
