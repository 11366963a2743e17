package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAlert;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_alert 映射器
 */
public interface CoreUserAlertMapper extends BaseMapper<CoreUserAlert> {

    /**
     * 批量添加用户批量预警
     * @param list
     */
    void saveBatch(@Param("list") List<CoreUserAlert> list);
}
