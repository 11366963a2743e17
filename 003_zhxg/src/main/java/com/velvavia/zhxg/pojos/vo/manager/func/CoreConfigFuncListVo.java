/*
 * Function config row extended with a selection flag that defaults to 0.
 */
package com.velvavia.zhxg.pojos.vo.manager.func;

import com.velvavia.core.pojos.dao.CoreConfigFunc;
import lombok.Data;

@Data
public class CoreConfigFuncListVo extends CoreConfigFunc {
    private Integer isChoose = 0;
}
