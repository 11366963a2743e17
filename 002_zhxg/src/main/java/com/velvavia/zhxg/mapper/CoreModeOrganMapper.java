/*
 * A MyBatis-Plus mapper that inherits the standard CRUD methods for CoreModeOrgan and adds one
 * wrapper-driven query that returns menu view objects.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupMenuVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统模块下属部门表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeOrganMapper extends BaseMapper<CoreModeOrgan> {

    /**
     * The wrapper is bound as "ew", the name MyBatis-Plus uses for a wrapper parameter, and the
     * rows map to GroupMenuVo rather than to the entity.
     */
    List<GroupMenuVo> getMenu(@Param("ew") QueryWrapper<GroupMenuVo> queryWrapper);

}
