/* Stand-in for the velvavia framework (no registry serves it): the CoreConfigFunc table. */
package com.velvavia.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.core.pojos.dao.CoreConfigFunc;

public interface CoreConfigFuncMapper extends BaseMapper<CoreConfigFunc> {
}
