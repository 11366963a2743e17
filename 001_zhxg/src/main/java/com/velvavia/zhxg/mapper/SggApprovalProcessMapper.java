package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcess;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 审批流程表：定义审批所有的流程，政府表彰、校级十佳、优秀学生、普通通用配置规则等 Mapper 接口
 * </p>
 */
public interface SggApprovalProcessMapper extends BaseMapper<SggApprovalProcess> {

    /**
     * 通过审批表彰类型查询流程id
     * @param tableType 表彰类型
     * @return String 流程id
     */
    String selectIdByTableType(@Param("tableType") Integer tableType);
}
