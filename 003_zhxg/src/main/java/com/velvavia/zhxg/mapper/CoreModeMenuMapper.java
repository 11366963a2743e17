/*
 * MyBatis-Plus mapper for CoreModeMenu rows with one custom query.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeMenu;
import com.velvavia.zhxg.pojos.vo.manager.core.PageModuleVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 模块菜单表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeMenuMapper extends BaseMapper<CoreModeMenu> {

    /**
     * The statement reads its three filters by the names level, userId and service, not by the
     * Java parameter names.
     */
    List<PageModuleVo> getCmm(@Param("level")Integer level,@Param("userId")String id,@Param("service")String service);
}
