/*
 * Looks up the organisations linked to a user. Each query binds a number as no, and getOrgan also
 * takes an id.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.vo.NameVo;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganNameVo;
import com.velvavia.zhxg.pojos.vo.manager.leader.UserOrganVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserOrganMapper extends BaseMapper<CoreUserOrgan> {

    List<NameVo> getOrgan(@Param("no") String no, @Param("id") String id);

    /**
     * The argument is named reqJson but is bound under the name no, so the statement refers to it
     * as no.
     */
    List<OrganNameVo> getTeacherOrgan(@Param("no") String reqJson);

    List<UserOrganVo> userOrgan(@Param("no") String no);
}
