package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorApproval;

/**
 * <p>
 * 评比审批表：定义荣誉的启动审批方式，关联的表。其中由循环启动定时生成审批申请记录的，方式。用于 Mapper 接口
 * </p>
 */
public interface SggHonorApprovalMapper extends BaseMapper<SggHonorApproval> {

}
