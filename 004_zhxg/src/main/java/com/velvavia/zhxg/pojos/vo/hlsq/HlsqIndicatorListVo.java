/*
 * Adds a child list of its own type to HlsqIndicatorDetailVo, so indicators of levels 1 to 3 can
 * nest as a tree.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HlsqIndicatorListVo extends HlsqIndicatorDetailVo {
    private List<HlsqIndicatorListVo> child;
}
