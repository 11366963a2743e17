/*
 * MyBatis-Plus mapper for CoreModeOrgan; selUsedOrganList takes no filter and returns OrganListVo
 * rows.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.extension.pojos.api.organ.OrganListVo;

import java.util.List;

public interface CoreModeOrganMapper extends BaseMapper<CoreModeOrgan> {

    List<OrganListVo> selUsedOrganList();
}
