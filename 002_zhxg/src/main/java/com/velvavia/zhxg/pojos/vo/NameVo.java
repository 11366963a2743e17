/*
 * A Lombok view object that pairs an id with a name and a flag.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class NameVo {
    private String objectId;
    private String objectName;
    private Integer isTrue;
}
