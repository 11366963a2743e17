/*
 * A CoreModeOrgan row plus its parent's number and name, for paged organ lists.
 */
package com.velvavia.zhxg.pojos.vo.manager.core;

import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OrganPageVo extends CoreModeOrgan {
    private String parentNo;
    private String parentName;
}
