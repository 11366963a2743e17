/*
 * MyBatis-Plus mapper for CoreUserDynamicOperation rows with one paged list query returning
 * UserDynamicOperationListVo rows.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamicOperation;
import com.velvavia.zhxg.pojos.vo.app.UserDynamicOperationListVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户动态操作信息Mapper接口
 * </p>
 *
 */
public interface CoreUserDynamicOperationMapper extends BaseMapper<CoreUserDynamicOperation> {
    /**
     * The paging plugin finds the Page argument by its type, so naming it pageObj only changes how
     * the SQL may refer to it.
     */
    Page<UserDynamicOperationListVo> dynamicOperationList(@Param("pageObj") Page<Object> objectPage, @Param(Constants.WRAPPER) QueryWrapper<CoreUserDynamicOperation> queryWrapper);
}
