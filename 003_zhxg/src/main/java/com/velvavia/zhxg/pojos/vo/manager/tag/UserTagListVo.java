/*
 * One tag's id and name; the all-args constructor takes tagId first, then tagName.
 */
package com.velvavia.zhxg.pojos.vo.manager.tag;

import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserTagListVo {
    private String tagId;
    private String tagName;
}
