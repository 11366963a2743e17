package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserHard;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_hard 映射器
 */
public interface CoreUserHardMapper extends BaseMapper<CoreUserHard> {
    /**
     * 用户困难
     * @param list 用户困难
     */
    void saveBatch(@Param("list") List<CoreUserHard> list);

}
