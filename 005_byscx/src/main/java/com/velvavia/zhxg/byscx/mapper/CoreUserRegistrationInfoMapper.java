package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_registration_info 映射器
 */
public interface CoreUserRegistrationInfoMapper extends BaseMapper<CoreUserRegistrationInfo> {

    /**
     * 同步注册信息数据
     */
    void sync();

    /**
     * 批量添加注册信息
     * @param list
     */
    void saveBatch(@Param("list") List<CoreUserRegistrationInfo> list);
}
