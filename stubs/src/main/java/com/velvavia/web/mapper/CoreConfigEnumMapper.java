/* Stand-in for the velvavia framework (no registry serves it): the older name of {@link com.velvavia.core.mapper.CoreConfigEnumMapper}. */
package com.velvavia.web.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.web.pojos.dao.CoreConfigEnum;

public interface CoreConfigEnumMapper extends BaseMapper<CoreConfigEnum> {
}
