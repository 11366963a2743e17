/* Stand-in for the velvavia framework (no registry serves it): the job holders table. */
package com.velvavia.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.core.pojos.dao.CoreJobUser;

public interface CoreJobUserMapper extends BaseMapper<CoreJobUser> {
}
