/* Stand-in for the velvavia framework (no registry serves it): the system settings table. */
package com.velvavia.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.core.pojos.dao.CoreConfigSystem;

public interface CoreConfigSystemMapper extends BaseMapper<CoreConfigSystem> {
}
