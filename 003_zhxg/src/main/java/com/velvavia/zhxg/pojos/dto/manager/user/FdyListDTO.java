/*
 * Paged list query that filters by sex and organisation number.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper set, the inherited paging fields count in equals and hashCode.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class FdyListDTO extends PageDTO {

    //性别
    private String sex;

    //组织编号
    private String organNo;

}
