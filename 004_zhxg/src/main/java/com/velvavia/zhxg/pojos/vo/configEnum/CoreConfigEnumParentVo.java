/*
 * Adds children of its own type to CoreConfigEnumVo, so entries can nest to any depth.
 */
package com.velvavia.zhxg.pojos.vo.configEnum;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CoreConfigEnumParentVo extends CoreConfigEnumVo {
    private List<CoreConfigEnumParentVo> children;
}
