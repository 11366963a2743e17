/*
 * Groups function rows under a service string, with its own selection flag defaulting to 0.
 */
package com.velvavia.zhxg.pojos.vo.manager.func;

import java.util.List;
import lombok.Data;

@Data
public class CoreConfigFuncVo {

    private String service;
    private Integer isChoose = 0;
    private List<CoreConfigFuncListVo> funcListVos;

}
