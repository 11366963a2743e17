package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalInstance;

/**
 * <p>
 * 审批实例表：定义审批启动后启动的这个审批的实例表。其中包括实例中开始时间，最后由谁完成审批，当前审批环节，流程状态用于 Mapper 接口
 * </p>
 */
public interface SggApprovalInstanceMapper extends BaseMapper<SggApprovalInstance> {

}
