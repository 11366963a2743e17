/*
 * A node in the dynamic tree with an id, a name, a count and child nodes.
 */
package com.velvavia.zhxg.pojos.vo.manager.core;

import java.util.List;
import lombok.Data;

@Data
public class UserDynamicListVo {
    private List<UserDynamicListVo> children;
    private String id;
    private String name;
    private Integer num;
}
