package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户软件招生信息表
 */
public interface CoreUserEnrolInformationMapper extends BaseMapper<CoreUserEnrolInformation> {
    /**
     * 批量添加
     * @param list
     */
    void saveBatchEnrol(@Param("list") List<CoreUserEnrolInformation> list);
}
