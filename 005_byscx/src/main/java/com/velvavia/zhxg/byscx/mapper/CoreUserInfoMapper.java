package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户信息扩展表
 */
public interface CoreUserInfoMapper extends BaseMapper<CoreUserInfo> {
    /**
     * 用户信息扩展表状态查询
     */
    List<XsxxzxUserStatusVo> statusList(@Param(Constants.WRAPPER) QueryWrapper<CoreUserInfo> queryWrapper);

    /**
     * 用户信息扩展表批量添加
     * @param list
     *              用户扩展信息列表
     */
    void saveBatchUserInfo(@Param("list") List<CoreUserInfo> list);
}
