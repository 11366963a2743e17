package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.vo.NameNoVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 业务窗体归属 Mapper 接口
 * </p>
 */
public interface CoreModeOrganMapper extends BaseMapper<CoreModeOrgan> {
    /**
     * 查询已使用年级班级编号和名称
     *
     * @param tableName 表名
     * @param level     级别
     * @param keyword   搜索关键字
     * @param limit     返回条数
     */
    List<NameNoVo> selUsedOrganList(@Param("tableName") String tableName, @Param("level") Integer level, @Param("keyword") String keyword, @Param("limit") Integer limit);
}
