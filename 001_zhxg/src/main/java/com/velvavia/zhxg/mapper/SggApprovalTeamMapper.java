package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeam;

/**
 * <p>
 * 审批流程小组关联表（实际的审批节点）：第一步为班级管理员审批、第二步为年级管理员 Mapper 接口
 * </p>
 */
public interface SggApprovalTeamMapper extends BaseMapper<SggApprovalTeam> {

}
