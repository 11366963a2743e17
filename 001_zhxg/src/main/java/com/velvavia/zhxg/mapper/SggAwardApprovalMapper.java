package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggAwardApproval;

/**
 * <p>
 * 智能审批表：定义审批的启动方式，关联的表。其中由循环启动定时生成审批申请记录的，方式。用于 Mapper 接口
 * </p>
 */
public interface SggAwardApprovalMapper extends BaseMapper<SggAwardApproval> {

}
