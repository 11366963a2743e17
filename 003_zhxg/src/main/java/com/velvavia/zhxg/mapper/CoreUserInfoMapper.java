/*
 * Declares the custom statements for CoreUserInfo rows beyond MyBatis-Plus basics. There are two
 * batch inserts, each taking its rows bound as list.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserInfoMapper extends BaseMapper<CoreUserInfo> {

    void saveBatch(@Param("list") List<CoreUserInfo> coreUserInfos);

    void saveBatchUserInfo(@Param("list") List<CoreUserInfo> coreUserInfos);

    /**
     * Filters come from a wrapper bound as ew. The rows are returned as XsxxzxUserStatusVo, not as
     * CoreUserInfo.
     */
    List<XsxxzxUserStatusVo> statusList(@Param("ew") QueryWrapper<CoreUserInfo> eq);
}
