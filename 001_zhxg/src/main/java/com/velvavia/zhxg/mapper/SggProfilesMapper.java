package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;

/**
 * <p>
 * 智能审批附件表：定义审批中的附件，包括哪个审批的附件。以及附件的名称，url,大小等参数。用于表示和相关的信。 Mapper 接口
 * </p>
 */
public interface SggProfilesMapper extends BaseMapper<SggProfiles> {

}
