/* Stand-in for the velvavia framework (no registry serves it): the configurable enums table. */
package com.velvavia.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.core.pojos.dao.CoreConfigEnum;

public interface CoreConfigEnumMapper extends BaseMapper<CoreConfigEnum> {
}
