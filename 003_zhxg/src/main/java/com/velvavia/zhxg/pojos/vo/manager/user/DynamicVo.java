/*
 * Tree node: a value and a label, with children of the same type, so nodes can nest to any depth.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import java.util.List;
import lombok.Data;

@Data
public class DynamicVo {
    private String value;
    private List<DynamicVo> children;
    private String label;
}
