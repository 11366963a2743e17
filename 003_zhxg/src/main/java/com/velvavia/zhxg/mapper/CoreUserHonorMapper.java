package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserHonor;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户荣誉 Mapper 接口
 * </p>
 *
 */
public interface CoreUserHonorMapper extends BaseMapper<CoreUserHonor> {

    /**
     * 批量保存
     * @param coreUserHonors
     */
    void saveBatch(@Param("list") List<CoreUserHonor> coreUserHonors);
}
