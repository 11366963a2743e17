/* Stand-in for the velvavia framework (no registry serves it): the jobs table. */
package com.velvavia.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.core.pojos.dao.CoreJob;

public interface CoreJobMapper extends BaseMapper<CoreJob> {
}
